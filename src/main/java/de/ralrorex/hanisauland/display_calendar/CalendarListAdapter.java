/*
 * Turns events into list rows, each showing a title in one start-aligned line and tagged with the
 * event id. When there are no events, getCount still reports one row, and getView catches the
 * resulting IndexOutOfBoundsException to render a two-line "no calendar entry" row instead. Each
 * row's tag holds a ViewHolder caching its text view.
 */
package de.ralrorex.hanisauland.display_calendar;

import android.content.Context;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import de.ralrorex.hanisauland.R;

import java.util.List;

public class CalendarListAdapter extends ArrayAdapter<Event> {
    /**
     * Layout inflated by hand when super.getView cannot supply the row.
     */
    private int resource;
    private int textViewResourceId;

    public CalendarListAdapter(Context context, int resource, int textViewResourceId) {
        super(context, resource, textViewResourceId);
        this.textViewResourceId = textViewResourceId;
        this.resource = resource;
    }

    public CalendarListAdapter(Context context, int resource, int textViewResourceId, List<Event> objects) {
        super(context, resource, textViewResourceId, objects);
        this.textViewResourceId = textViewResourceId;
        this.resource = resource;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // For the no-entry row the list is empty, so super.getView fails; the recycled view is
        // then kept, or a new one is inflated.
        try {
            // super.getView throws when there is no item at this position
            convertView = super.getView(position, convertView, parent);
        } catch (IndexOutOfBoundsException e) {
            if (convertView == null) {
                LayoutInflater inf = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inf.inflate(resource, parent, false);
            }
        }
        TextView textViewItem;
        // The first use of a row caches its text view in the tag; recycled rows reuse the cached
        // one.
        if (convertView.getTag() instanceof ViewHolder) {
            ViewHolder viewHolder = (ViewHolder) convertView.getTag();
            textViewItem = viewHolder.textViewItem;
        } else {
            ViewHolder viewHolder = new ViewHolder();
            viewHolder.textViewItem = convertView.findViewById(textViewResourceId);
            convertView.setTag(viewHolder);
            textViewItem = viewHolder.textViewItem;
        }
        try {
            Event event = getItem(position);
            if (event != null) {
                // Line count and alignment are set every time because a recycled row may still
                // carry the no-entry styling.
                textViewItem.setLines(1);
                textViewItem.setGravity(Gravity.START);
                // setTextAlignment exists only from API 17 (JELLY_BEAN_MR1); older versions keep
                // just the gravity.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    textViewItem.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);
                }
                textViewItem.setText(event.getTitle());
                // CalendarDayFragment's item click listener reads the id from this tag key.
                textViewItem.setTag(R.id.container_tag, event.getId());
            }
        } catch (IndexOutOfBoundsException e) {
            // show the no calendar entry text
            textViewItem.setLines(2);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                textViewItem.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
            }
            textViewItem.setText(R.string.no_calendar_entry);
        }
        return convertView;
    }

    @Override
    public int getCount() {
        // For example, 0 events gives 1 and 3 events gives 3.
        int count = super.getCount();
        // if the count is 0, we want a list with a size of 1 to display "no calendar entry"
        return count < 1 ? 1 : count;
    }

    private static class ViewHolder {
        TextView textViewItem;
    }
}
