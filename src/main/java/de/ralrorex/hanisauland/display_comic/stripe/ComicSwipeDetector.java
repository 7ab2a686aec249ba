/*
 * Turns touch events into left and right swipe reports: onTouch feeds each event to a
 * GestureDetector, which calls onFling when a fling ends, and swipeRecognition compares the
 * horizontal start and end positions and notifies the registered OnSwipeListener.
 */
package de.ralrorex.hanisauland.display_comic.stripe;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class ComicSwipeDetector implements GestureDetector.OnGestureListener, View.OnTouchListener {

    /**
     * Direction the finger moved: RIGHT toward larger x, LEFT toward smaller x.
     */
    public enum Direction {
        LEFT,
        RIGHT
    }

    private static final int SWIPE_RECOGNITION_DELTA = 100;

    private GestureDetector gestureDetector;
    private OnSwipeListener swipeListener;

    public ComicSwipeDetector(Context context) {
        gestureDetector = new GestureDetector(context, this);
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (gestureDetector != null) {
            return gestureDetector.onTouchEvent(event);
        } else {
            return false;
        }
    }

    public void setOnSwipeListener(OnSwipeListener listener) {
        swipeListener = listener;
    }

    public interface OnSwipeListener {
        void onSwipe(Direction direction);
    }

    /**
     * Returns true so the GestureDetector keeps following the gesture and can later report a
     * fling.
     */
    @Override
    public boolean onDown(MotionEvent event) {
        return true;
    }

    @Override
    public void onShowPress(MotionEvent event) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent event) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent firstEvent, MotionEvent secondEvent, float distanceNormalX, float distanceNormalY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent event) {

    }

    @Override
    public boolean onFling(MotionEvent firstEvent, MotionEvent secondEvent, float velocityX, float velocityY) {
        return swipeRecognition(firstEvent, secondEvent);
    }

    private boolean swipeRecognition(MotionEvent firstEvent, MotionEvent secondEvent) {
        // Without a listener the fling is not consumed.
        if (swipeListener == null) return false;

        // Only horizontal start and end positions count. A fling is a swipe once it moved more
        // than SWIPE_RECOGNITION_DELTA sideways. Shorter ones report nothing but still consume
        // the fling.
        if (secondEvent.getX() - firstEvent.getX() > SWIPE_RECOGNITION_DELTA) {
            // Example: a fling from x 400 to x 560 moves 160 rightward, beyond 100, so RIGHT is
            // reported; one from 400 to 460 reports nothing.
            swipeListener.onSwipe(Direction.RIGHT);

        } else if (firstEvent.getX() - secondEvent.getX() > SWIPE_RECOGNITION_DELTA) {
            swipeListener.onSwipe(Direction.LEFT);
        }

        return true;
    }
}
