// Stand-in for it.moondroid's FeatureCoverFlow (no served package): an endless horizontal carousel
// of its adapter's views that snaps one item to the centre and reports it.
package it.moondroid.coverflow.components.ui.containers;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class FeatureCoverFlow extends ViewGroup {

    public interface OnScrollPositionListener {
        void onScrolledToPosition(int position);

        void onScrolling();
    }

    // Items beside the centre shrink down to this scale.
    private static final float SIDE_SCALE = .75f;

    private Adapter adapter;
    private OnScrollPositionListener scrollPositionListener;
    private float adjustPositionThreshold = .5f;

    // Position in item widths; slot s (any integer) shows item s mod count, centred at position s.
    private float position;
    private int itemWidth;
    private final Map<Integer, View> slotViews = new HashMap<>();
    private final List<View> recycledViews = new ArrayList<>();
    private int childWidthSpec;
    private int childHeightSpec;

    private final Scroller scroller;
    private final int touchSlop;
    private final int minFlingVelocity;
    private VelocityTracker velocityTracker;
    private boolean dragging;
    private float downX;
    private float lastX;
    private int dragStartSlot;

    /**
     * Apart from the ViewGroup ones, no XML attributes are read. The library's FeatureCoverFlow
     * reads its own attributes such as coverWidth and coverHeight, so those settings have no
     * effect here. Item size comes from the adapter views' own measured size.
     */
    public FeatureCoverFlow(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
    }

    /**
     * Fraction of an item width a drag must pass for the release to move on to the next item;
     * shorter drags spring back.
     */
    public void setAdjustPositionThreshold(float threshold) {
        adjustPositionThreshold = threshold;
    }

    public void setAdapter(Adapter adapter) {
        this.adapter = adapter;
        removeAllViewsInLayout();
        slotViews.clear();
        recycledViews.clear();
        itemWidth = 0;
        position = 0;
        requestLayout();
    }

    public void setOnScrollPositionListener(OnScrollPositionListener listener) {
        scrollPositionListener = listener;
    }

    /**
     * Scrolls so that item q stands two slots left of the centre, i.e. item (q + 2) mod count is
     * the centred one that getScrollPosition reports.
     */
    public void scrollToPositionIfEndless(int q) {
        if (adapter == null || adapter.getCount() == 0) {
            return;
        }
        scroller.forceFinished(true);
        position = Math.floorMod(q + 2, adapter.getCount());
        requestLayout();
    }

    /**
     * The item at the centre.
     */
    public int getScrollPosition() {
        if (adapter == null || adapter.getCount() == 0) {
            return 0;
        }
        return Math.floorMod(Math.round(position), adapter.getCount());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
        childWidthSpec = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.AT_MOST);
        childHeightSpec = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.AT_MOST);
        for (View child : slotViews.values()) {
            measureItem(child);
        }
    }

    private void measureItem(View child) {
        LayoutParams params = child.getLayoutParams();
        child.measure(getChildMeasureSpec(childWidthSpec, 0, params.width),
                getChildMeasureSpec(childHeightSpec, 0, params.height));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = adapter == null ? 0 : adapter.getCount();
        if (count == 0) {
            removeAllViewsInLayout();
            slotViews.clear();
            return;
        }

        int width = r - l;
        int height = b - t;
        if (itemWidth == 0) {
            itemWidth = Math.max(1, obtainView(Math.round(position), count).getMeasuredWidth());
        }

        int reach = width / 2 / itemWidth + 1;
        int first = (int) Math.floor(position) - reach;
        int last = (int) Math.ceil(position) + reach;

        // Slots gone out of sight give their views back for reuse.
        Iterator<Map.Entry<Integer, View>> entries = slotViews.entrySet().iterator();
        while (entries.hasNext()) {
            Map.Entry<Integer, View> entry = entries.next();
            if (entry.getKey() < first || entry.getKey() > last) {
                removeViewInLayout(entry.getValue());
                recycledViews.add(entry.getValue());
                entries.remove();
            }
        }

        for (int slot = first; slot <= last; slot++) {
            View child = obtainView(slot, count);
            float distance = slot - position;
            int centreX = Math.round(width / 2f + distance * itemWidth);
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            int top = (height - childHeight) / 2;
            child.layout(centreX - childWidth / 2, top, centreX - childWidth / 2 + childWidth, top + childHeight);

            float scale = 1f - (1f - SIDE_SCALE) * Math.min(1f, Math.abs(distance));
            child.setScaleX(scale);
            child.setScaleY(scale);
        }
    }

    private View obtainView(int slot, int count) {
        View child = slotViews.get(slot);
        if (child == null) {
            View convertView = recycledViews.isEmpty() ? null : recycledViews.remove(recycledViews.size() - 1);
            child = adapter.getView(Math.floorMod(slot, count), convertView, this);
            LayoutParams params = child.getLayoutParams();
            if (params == null) {
                params = generateDefaultLayoutParams();
            }
            addViewInLayout(child, -1, params, true);
            measureItem(child);
            slotViews.put(slot, child);
        }
        return child;
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    // Taps stay with the item views; a horizontal drag past the touch slop is taken over.
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        trackVelocity(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(event.getX() - downX) > touchSlop) {
                    startDrag();
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (itemWidth == 0) {
            return false;
        }
        trackVelocity(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.abs(event.getX() - downX) > touchSlop) {
                    startDrag();
                }
                if (dragging) {
                    position -= (event.getX() - lastX) / itemWidth;
                    lastX = event.getX();
                    requestLayout();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    velocityTracker.computeCurrentVelocity(1000);
                    settle(velocityTracker.getXVelocity());
                }
                dragging = false;
                velocityTracker.recycle();
                velocityTracker = null;
                break;
            default:
                break;
        }
        return true;
    }

    private void trackVelocity(MotionEvent event) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
    }

    // The drag counts from where the finger went down.
    private void startDrag() {
        dragging = true;
        lastX = downX;
        scroller.forceFinished(true);
        dragStartSlot = Math.round(position);
        getParent().requestDisallowInterceptTouchEvent(true);
        if (scrollPositionListener != null) {
            scrollPositionListener.onScrolling();
        }
    }

    // Flings on and snaps to the item they end nearest; a slow release moves on by the threshold.
    private void settle(float velocity) {
        int startX = Math.round(position * itemWidth);
        int target;
        if (Math.abs(velocity) > minFlingVelocity) {
            scroller.fling(startX, 0, -Math.round(velocity), 0, Integer.MIN_VALUE / 2, Integer.MAX_VALUE / 2, 0, 0);
            target = Math.round((float) scroller.getFinalX() / itemWidth);
            scroller.forceFinished(true);
        } else {
            float moved = position - dragStartSlot;
            int whole = (int) moved;
            target = dragStartSlot + whole
                    + (Math.abs(moved - whole) > adjustPositionThreshold ? (int) Math.signum(moved) : 0);
        }
        int dx = target * itemWidth - startX;
        scroller.startScroll(startX, 0, dx, 0, Math.min(600, 200 + Math.abs(dx)));
        postInvalidateOnAnimation();
    }

    @Override
    public void computeScroll() {
        if (scroller.isFinished()) {
            return;
        }
        boolean more = scroller.computeScrollOffset();
        position = (float) scroller.getCurrX() / itemWidth;
        requestLayout();
        if (more && !scroller.isFinished()) {
            postInvalidateOnAnimation();
        } else if (scrollPositionListener != null) {
            scrollPositionListener.onScrolledToPosition(getScrollPosition());
        }
    }
}
