/*
 * Fills the ButterKnife-annotated fields of HanisaulandCalendar. It looks up four required child
 * views by id in the source view, then reads the tablet flag, the black color and the default text
 * size from resources. unbind sets the four view fields to null and drops the target, so a second
 * unbind throws IllegalStateException. The resource-based fields keep their values.
 */
package de.ralrorex.hanisauland.display_calendar;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;

import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.ralrorex.hanisauland.R;

public class HanisaulandCalendar_ViewBinding implements Unbinder {
    private HanisaulandCalendar target;

    public HanisaulandCalendar_ViewBinding(HanisaulandCalendar target) {
        // With a single argument, the calendar view is also the root searched for the child ids.
        this(target, target);
    }

    public HanisaulandCalendar_ViewBinding(HanisaulandCalendar target, View source) {
        this.target = target;

        // The quoted field name ends up in the error raised when the id is missing or the view has
        // a different type.
        target.mNavbar = Utils.findRequiredViewAsType(source, R.id.calendar_navbar, "field 'mNavbar'", TwoWayNavigationBar.class);
        target.mTitleDivider = Utils.findRequiredView(source, R.id.calendar_title_divider, "field 'mTitleDivider'");
        target.mWeekDaysRow = Utils.findRequiredViewAsType(source, R.id.calendar_weekdays_row, "field 'mWeekDaysRow'", ViewGroup.class);
        target.mDatesTable = Utils.findRequiredViewAsType(source, R.id.calendar_table, "field 'mDatesTable'", TableLayout.class);

        // Resource values are read through the source view's context, so they follow its
        // configuration, such as a tablet layout.
        Context context = source.getContext();
        Resources res = context.getResources();
        target.isTabletMode = res.getBoolean(R.bool.isTabletMode);
        target.colorBlack = ContextCompat.getColor(context, R.color.colorBlack);
        target.defaultTextSize = res.getDimension(R.dimen.text_default);
    }

    @Override
    public void unbind() {
        HanisaulandCalendar target = this.target;
        // A cleared target marks this binding as already unbound.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mNavbar = null;
        target.mTitleDivider = null;
        target.mWeekDaysRow = null;
        target.mDatesTable = null;
    }
}
