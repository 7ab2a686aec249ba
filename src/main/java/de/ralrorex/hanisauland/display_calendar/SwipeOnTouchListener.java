/*
 * Turns a touch-down and touch-up pair into one swipe direction. ACTION_DOWN records the start
 * point, and ACTION_UP compares it with the end point. When the movement passes the threshold (100
 * by default, in MotionEvent coordinate units), it reports one of four direction constants to the
 * OnSwipeListener. The horizontal axis is tested first, so a diagonal move beyond the threshold on
 * both axes counts as horizontal. The only state shared between events is the stored start and end
 * coordinates.
 */
package de.ralrorex.hanisauland.display_calendar;

import android.view.MotionEvent;
import android.view.View;

public class SwipeOnTouchListener implements View.OnTouchListener {

    public static final String TAG = "SwipeOnTouchListener";
    private final int SWIPE_MIN_DISTANCE_DEFAULT = 100;
    /**
     * Set once by a constructor. A move must exceed this distance, not merely equal it.
     */
    private final int SWIPE_MIN_DISTANCE;

    public interface OnSwipeListener {
        void swipeDetected(int direction);
    }

    /**
     * Passed to swipeDetected; each name gives the direction the finger moved.
     */
    public static final int SWIPE_LEFT = 0;
    public static final int SWIPE_UP = 1;
    public static final int SWIPE_RIGHT = 2;
    public static final int SWIPE_DOWN = 3;

    private float downX, downY, upX, upY;

    private OnSwipeListener onSwipeListener;

    public SwipeOnTouchListener(OnSwipeListener onSwipeListener) {
        this.onSwipeListener = onSwipeListener;
        SWIPE_MIN_DISTANCE = SWIPE_MIN_DISTANCE_DEFAULT;
    }

    public SwipeOnTouchListener(OnSwipeListener onSwipeListener, int swipeDistanceThreshold) {
        this.onSwipeListener = onSwipeListener;
        SWIPE_MIN_DISTANCE = swipeDistanceThreshold;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                // Consuming ACTION_DOWN is what makes the later events of the gesture, including
                // ACTION_UP, reach this listener.
                return true;

            case MotionEvent.ACTION_UP:
                upX = event.getX();
                upY = event.getY();

                // Deltas are start minus end. Example: down at x = 300 and up at x = 150 gives
                // deltaX = 150, which is over 100 and positive, so SWIPE_LEFT is reported.
                float deltaX = downX - upX;
                float deltaY = downY - upY;

                // swipe horizontal?
                if (Math.abs(deltaX) > SWIPE_MIN_DISTANCE) {
                    // left or right
                    if (deltaX > 0) {
                        this.onRightToLeftSwipe();
                        return true;
                    }
                    if (deltaX < 0) {
                        this.onLeftToRightSwipe();
                        return true;
                    }
                }

                // swipe vertical?
                if (Math.abs(deltaY) > SWIPE_MIN_DISTANCE) {
                    // top or down
                    if (deltaY > 0) {
                        // Screen y grows downward, so a positive deltaY means the finger moved up
                        // and SWIPE_UP is reported.
                        this.onBottomToTopSwipe();
                        return true;
                    }
                    if (deltaY < 0) {
                        this.onTopToBottomSwipe();
                        return true;
                    }
                }

                // A move within the threshold on both axes is not consumed.
                return false; // no swipe horizontally and no swipe vertically
        }
        // Other actions such as ACTION_MOVE are not consumed and leave the stored coordinates
        // unchanged.
        return false;
    }

    private void onRightToLeftSwipe() {
        callListener(SWIPE_LEFT);
    }

    private void onBottomToTopSwipe() {
        callListener(SWIPE_UP);
    }

    private void onLeftToRightSwipe() {
        callListener(SWIPE_RIGHT);
    }

    private void onTopToBottomSwipe() {
        callListener(SWIPE_DOWN);
    }

    /**
     * With no listener the swipe is dropped, but onTouch has already returned true for it.
     */
    private void callListener(int direction) {
        if (onSwipeListener != null)
            onSwipeListener.swipeDetected(direction);
    }

}
