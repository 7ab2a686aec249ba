/*
 * Spinner whose dropdown is adjusted once after the first layout and restyled on every click. Each
 * constructor registers a one-shot global layout listener. On API levels below Lollipop that
 * listener moves the dropdown up by the spinner's height, and for more than three adapter items it
 * caps the popup height at a fifth of the display height. On each click the popup list's vertical
 * scrollbar thumb, track and width are replaced. Both changes reach the popup through reflection
 * on Spinner's private mPopup, and any reflection failure is caught and logged.
 */
package de.ralrorex.hanisauland.custom_views;

import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.Spinner;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.core.content.ContextCompat;

import de.ralrorex.hanisauland.R;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Spinner with little style customisations
 */
public class HanisaulandSpinner extends AppCompatSpinner {

    /**
     * The adapter needs more than this many items before the dropdown height is capped: 4 items
     * trigger the cap, 3 do not.
     */
    private final int DROPDOWN_MAX_HEIGHT_MIN_ELEMENTS = 3;
    /**
     * Divisor of the display height for the capped dropdown; on a 1920-pixel-tall display the
     * popup gets 1920 / 5 = 384 pixels.
     */
    private final int DROPDOWN_MAX_HEIGHT_SCREEN_PROPORTION = 5;

    /**
     * Drawables set as the vertical thumb and track of the dropdown list in changeScrollBarColor;
     * they are non-final, so they can be reassigned before a click.
     */
    int scrollForegroundResId = R.drawable.scrollbar_dropdown;
    int scrollBackgroundResId = R.drawable.scrollbar_background_dropdown;

    public HanisaulandSpinner(Context context) {
        super(context);
        adjustPopUpDropDownList();
    }

    public HanisaulandSpinner(Context context, int mode) {
        super(context, mode);
        adjustPopUpDropDownList();
    }

    public HanisaulandSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        adjustPopUpDropDownList();
    }

    public HanisaulandSpinner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        adjustPopUpDropDownList();
    }

    public HanisaulandSpinner(Context context, final AttributeSet attrs, final int defStyle, final int mode) {
        super(context, attrs, defStyle, mode);
        adjustPopUpDropDownList();
    }

    /**
     * Adjust PopUp of Spinner
     */
    private void adjustPopUpDropDownList() {
        // The work waits for the first global layout, because getHeight() is only known once the
        // view has been laid out.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                setDropDownPosition();
                // The height cap applies only above DROPDOWN_MAX_HEIGHT_MIN_ELEMENTS items, so
                // short lists keep their natural height.
                if (getAdapter().getCount() > DROPDOWN_MAX_HEIGHT_MIN_ELEMENTS) {
                    setDropDownMaxHeight();
                }
                // The listener removes itself, so the offset is not subtracted again on later
                // layouts; without this the dropdown would drift up by the spinner height each
                // time.
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    private void setDropDownPosition() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            // Example: an offset of 0 and a spinner height of 48 px give an offset of -48, which
            // lifts the dropdown by the spinner's height.
            setDropDownVerticalOffset(getDropDownVerticalOffset() - getHeight());
        }
    }

    /**
     * Change PopUp height based on pre set max height
     */
    private void setDropDownMaxHeight() {
        // Any reflection or cast failure leaves the popup height unchanged and is only logged at
        // debug level.
        try {
            ListPopupWindow dropDownPop = getListPopupWindow();
            dropDownPop.setHeight(getDisplayHeight().y / DROPDOWN_MAX_HEIGHT_SCREEN_PROPORTION);
        } catch (Exception e) {
            Log.d("HanisaulandSpinner", "Can't resolve ListPopupWindow with reflection");
        }
    }

    /**
     * Helper Method
     *
     * @return ListPopupWindow from Spinner
     * @throws Exception thrown by reflection operations
     */
    private ListPopupWindow getListPopupWindow() throws Exception {
        // Reads the private mPopup field declared on android.widget.Spinner; setAccessible is
        // required because the field is not public, and the cast throws if the stored object is
        // not a ListPopupWindow.
        Field listPopupWindowField = Spinner.class.getDeclaredField("mPopup");
        listPopupWindowField.setAccessible(true);
        return (ListPopupWindow) listPopupWindowField.get(HanisaulandSpinner.this);
    }

    /**
     * @return display size
     */
    private Point getDisplayHeight() {
        // Returns the full size of the default display, not just its height; callers use only y.
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return size;
    }

    /**
     * Change scroll bar colours
     */
    private void changeScrollBarColor() {
        try {
            ListPopupWindow dropDownPop = getListPopupWindow();

            ListView lv = dropDownPop.getListView();

            // Walks View.mScrollCache, then its scrollBar field, then that object's thumb and
            // track setters; a missing member or null object throws and skips every later step,
            // including the width.
            Field scrollCacheField = View.class.getDeclaredField("mScrollCache");
            scrollCacheField.setAccessible(true);
            Object scrollCache = scrollCacheField.get(lv);

            Field scrollBar = scrollCache.getClass().getDeclaredField("scrollBar");
            scrollBar.setAccessible(true);
            Object mScrollBar = scrollBar.get(scrollCache);

            Method verticalScrollBar = mScrollBar.getClass().getDeclaredMethod("setVerticalThumbDrawable", Drawable.class);
            verticalScrollBar.setAccessible(true);
            verticalScrollBar.invoke(mScrollBar, ContextCompat.getDrawable(getContext(), scrollForegroundResId));

            Method verticalScrollBar2 = mScrollBar.getClass().getDeclaredMethod("setVerticalTrackDrawable", Drawable.class);
            verticalScrollBar2.setAccessible(true);
            verticalScrollBar2.invoke(mScrollBar, ContextCompat.getDrawable(getContext(), scrollBackgroundResId));

            // The dimension resource is converted to pixels and truncated to int.
            lv.setScrollBarSize((int) getContext().getResources().getDimension(R.dimen.scrollbar_width));

        } catch (Exception e) {
            e.printStackTrace();
            Log.d("HanisaulandSpinner", "Can't change Scrollbar color");
        }
    }

    @Override
    public boolean performClick() {
        // The click is handled by super.performClick first, so the popup is shown before its list
        // is restyled; the drawables are applied again on every click.
        boolean result = super.performClick();
        changeScrollBarColor();
        return result;
    }
}
