package de.ralrorex.hanisauland.display_panorama.views;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import de.ralrorex.hanisauland.display_panorama.model.Background;

import java.util.ArrayList;
import java.util.List;

/**
 * Interaction controller for updating states of {@link InteractionListener}.
 * Listens to scroll and tab events and forwards them to all relevant listeners.
 */

//Owned by RenderView, which passes its touches here.
public class InteractionManager extends GestureDetector.SimpleOnGestureListener implements View.OnTouchListener {
	private GestureDetector gestureDetector;
	/**
	 * Taps are offered in insertion order, and the first listener that consumes one ends the
	 * dispatch.
	 */
	private List<InteractionListener> scrollListener = new ArrayList<>();
	private Background background;

	public InteractionManager(Context context) {
		gestureDetector = new GestureDetector(context, this);
	}

	public void setBackground(Background background) {
		this.background = background;
	}

	public void addInteractionListener(InteractionListener listener) {
		scrollListener.add(listener);
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		if (background == null) {
			return true;
		}

		// The background position and every listener position are updated under the same lock that
		// tap handling takes.
		synchronized (background) {
			//The x and y direction are inverted so we need to put a minus sign here.
			background.updatePosition(-(int) distanceX, isBreakPoint());

			for (InteractionListener listener : scrollListener) {
				// Each listener receives the absolute background offset, not the scroll step.
				listener.updatePosition((int) background.getCurrentPosX(), isBreakPoint());
			}
		}
		return true;
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		if (background == null) {
			return true;
		}
		//performClick is not called here, because we dont use it directly on the "onTouch" method

		synchronized (background) {
			for (InteractionListener listener : scrollListener) {
				if (listener.handleClick(e.getX(), e.getY(), getNormalizer())) {
					break;
				}
			}
		}
		return true;
	}

	/**
	 * Turns the background's wrap state into the offset of the copy; e.g. width 3000 in RIGHT
	 * gives +3000.
	 */
	private int getNormalizer() {
		switch (background.getRenderArea()) {
			case LEFT:
				return -background.getWidth();
			case RIGHT:
				return background.getWidth();
		}
		return 0;
	}

	/**
	 * Scrolling a full bitmap width either way resets every position to 0, which keeps the
	 * panorama endless.
	 */
	private boolean isBreakPoint() {
		return (background.getCurrentPosX() <= -background.getBitmap().getWidth()
			|| background.getCurrentPosX() >= background.getBitmap().getWidth());
	}

	//Needed on each touch handler on Android.
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		//Forward all touch events to the gesture detector.
		gestureDetector.onTouchEvent(event);

		// Consuming every event lets the detector see complete gestures.
		return true;
	}
}
