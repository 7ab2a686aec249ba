/*
 * Shows the theme filter as an expandable list whose groups and subthemes come from a string-array
 * resource. init parses the array into an ordered map and hands it to a ThemeAdapter. If the
 * hosting context implements OnThemenFilterListener, init passes it on as the click listener. The
 * view also listens to its own group expansion, so only one group stays open at a time.
 */
package de.ralrorex.hanisauland.display_comic;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

import de.ralrorex.hanisauland.R;
import de.ralrorex.hanisauland.util.AndroidUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class ThemenFilter extends ExpandableListView implements ExpandableListView.OnGroupExpandListener
{
    private int contentResId = R.array.themenfilter;
    OnThemenFilterListener mListener;
    ThemeAdapter themesAdapter;
    /**
     * Position of the last expanded group; -1 means no group has been expanded yet.
     */
    private int previousGroup = -1;

    public ThemenFilter(Context context)
    {
        super(context);
        init();
    }

    public ThemenFilter(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }

    public ThemenFilter(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init()
    {
        LinkedHashMap<String, List<String>> data = getFilterData(contentResId);
        themesAdapter = new ThemeAdapter(getContext(), data);
        this.setAdapter(themesAdapter);

        // Without this the adapter's listener stays null and clicks on themes do nothing.
        if (getContext() instanceof OnThemenFilterListener) {
            themesAdapter.setOnFilterListener((OnThemenFilterListener) getContext());
        }

        adjustIndicatorPosition();

        this.setOnGroupExpandListener(this);
    }

    /**
     * This method retrieves the tree-structured array and builds the map-structore.
     * @param resId is the id to the array to parse
     * @return The map specific for the ExpandableListView-Class
     */
    private LinkedHashMap<String, List<String>> getFilterData(int resId)
    {
        LinkedHashMap<String, List<String>> data = new LinkedHashMap<>();

        String[] list = getContext().getResources().getStringArray(resId);
        for (String dept : list)
        {

            // The pipe is escaped because split takes a regex. For example "A|B|C" yields group A
            // with children B and C. "D" or "D|" gives D an empty child list, because split drops
            // trailing empty parts, and the adapter turns such a group into a directly clickable
            // one.
            String[] element = dept.split("\\|");

            String key = element[0];

            // A key repeated in a later entry keeps its first position and gets the new children
            // appended.
            if(!data.containsKey(key)) {
                data.put(key, new ArrayList<String>());
            }

            for(int i=1; i<element.length; i++) {
                data.get(key).add(element[i]);
            }
        }

        return data;
    }

    /**
     * This method places the group indicator near the right edge of the screen.
     */
    private void adjustIndicatorPosition(){
        final int width = getResources().getDisplayMetrics().widthPixels;

        // setIndicatorBoundsRelative only exists from API 18, so older devices fall back to the
        // absolute setter. Both place the indicator between 40 dp and 10 dp left of the screen's
        // right edge.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            setIndicatorBounds(width-AndroidUtil.dpToPx(this.getContext(), 40), width-AndroidUtil.dpToPx(this.getContext(), 10));
        } else {
            setIndicatorBoundsRelative(width-AndroidUtil.dpToPx(this.getContext(), 40), width-AndroidUtil.dpToPx(this.getContext(), 10));
        }
    }

    /**
     * This method collapses the previously expanded group, unless it is the group being expanded
     * @param groupPosition The selected group
     */
    @Override
    public void onGroupExpand(int groupPosition) {
        // Example: expanding 0 then 2 collapses 0 and stores 2. Expanding the stored group again
        // collapses nothing. The indicator bounds are reapplied after each collapse.
        if (groupPosition != previousGroup) {
            if (previousGroup >= 0) {
                this.collapseGroup(previousGroup);
                adjustIndicatorPosition();
            }
        }
        previousGroup = groupPosition;
    }

    interface OnThemenFilterListener
    {
        void onFilterClicked(String text);

        void onFilterSuccess();
    }
}
