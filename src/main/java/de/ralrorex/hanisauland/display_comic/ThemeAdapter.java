package de.ralrorex.hanisauland.display_comic;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import de.ralrorex.hanisauland.R;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

/**
 * Groups are the map keys in insertion order, and each group's children are wrapped by a spacer
 * row at the top and the bottom.
 */
public class ThemeAdapter extends BaseExpandableListAdapter
{
    private String[] group;
    private LinkedHashMap<String, List<String>> data;
    private final Context context;
    private ThemenFilter.OnThemenFilterListener mListener;

    ThemeAdapter(Context context, LinkedHashMap<String, List<String>> data)
    {
        this.context = context;
        this.data = data;
        // Get groups from Map
        Set<String> keySet = data.keySet();
        // The group array is a snapshot, so later changes to the map's keys are not reflected.
        this.group = keySet.toArray(new String[keySet.size()]);
    }

    @Override
    public int getGroupCount()
    {
        return group.length;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // The +2 adds the two spacer rows. For example, 3 subthemes give 5 rows: positions 0 and 4
        // are spacers, and 1 to 3 map to children 0 to 2.
        return data.get(getGroup(groupPosition)).size()+2;
    }

    @Override
    public String getGroup(int groupPosition) {
        return group[groupPosition];
    }

    @Override
    public String getChild(int groupPosition, int childPosition) {
        // This takes the raw list index, so callers holding an adapter position must subtract 1
        // first, as getChildView does.
        return data.get(getGroup(groupPosition)).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition)
    {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition)
    {
        return childPosition;
    }

    @Override
    public boolean hasStableIds()
    {
        // Ids are plain positions, so they are not stable.
        return false;
    }

    /**
     * This method inflates the layout for the main-group and fills it with the group-name.
     * @param groupPosition The position of the group-element
     * @param isExpanded Indicates, if the group is expanded
     * @param convertView The view, that displays the group
     * @param parent Here the ExpandableListView
     * @return The converted view to display
     */
    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent)
    {
        View view = convertView;
        if (view == null)
        {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.comics__filter_group_element, parent, false);
        }

        TextView themeTextView = (TextView) view.findViewById(R.id.tv_thema);
        themeTextView.setText(getGroup(groupPosition));

        TextView listHeaderIcon = (TextView) view.findViewById(R.id.tv_icon);
        // A group with no subthemes acts as a filter itself: clicking it sends its name, and it
        // shows no expand icon.
        if (data.get(group[groupPosition]).size() == 0) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        TextView groupTextView = (TextView) v.findViewById(R.id.tv_thema);
                        String text = groupTextView.getText().toString();

                        mListener.onFilterClicked(text);
                    }
                }
            });
            listHeaderIcon.setText("");
        } else {
            // A recycled row of a group without subthemes drops its click, so the list expands
            // this group.
            view.setOnClickListener(null);
            view.setClickable(false);
            if (isExpanded) {
                listHeaderIcon.setText("\ue910");
            } else {
                listHeaderIcon.setText("\ue90f");
            }
        }
        return view;
    }

    /**
     * This method fills the expandable list with the sub-categories for the selected main-category and adds footer margin views to the begining and the ending of the list
     * @param groupPosition The selected group
     * @param childPosition The selected child
     * @param isLastChild Not used
     * @param convertView The view, that displays the sub-category
     * @param parent Here the ExpandableListView
     * @return The converted view to display
     */

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent)
    {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // With n children the count is n+2, so BOTTOM_FOOTER is n+1 and LAST_POSITION is n.
        final int BOTTOM_FOOTER = getChildrenCount(groupPosition) - 1;
        final int FIRST_POSITION = 0;
        final int LAST_POSITION = getChildrenCount(groupPosition) - 2;

        View view = convertView;


        if ( childPosition <= LAST_POSITION && childPosition > FIRST_POSITION ) {
            // Real rows are always inflated fresh instead of reusing convertView.
            view = inflater.inflate(R.layout.comics__filter_child_element, null);  // inflate child layout
            TextView childTextView = (TextView) view.findViewById(R.id.tv_thema_child);
            // The -1 skips the top spacer row.
            childTextView.setText(getChild(groupPosition, childPosition-1));

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mListener != null) {
                        TextView childTextView = (TextView) v.findViewById(R.id.tv_thema_child);
                        String text = childTextView.getText().toString();

                        mListener.onFilterClicked(text);
                    }
                }
            });

            // The last real child, at position n, hides its divider.
            if (childPosition  == getChildrenCount(groupPosition) - 2) {
                view.findViewById(R.id.child_divider).setVisibility(View.GONE);
            }

        }

        // Both spacer rows use the same footer layout; the branch above never runs for these
        // positions.
        if ( childPosition == BOTTOM_FOOTER) {
            return inflater.inflate(R.layout.comics_themenfilter_child_footer, null);  // add footer
        } else if ( childPosition == FIRST_POSITION) {
            return inflater.inflate(R.layout.comics_themenfilter_child_footer, null);  // add footer
        }



        return view;
    }

    /**
     * May be null, in which case clicks do nothing.
     */
    void setOnFilterListener(ThemenFilter.OnThemenFilterListener listener) {
        mListener = listener;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
