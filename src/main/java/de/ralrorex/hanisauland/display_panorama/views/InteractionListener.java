package de.ralrorex.hanisauland.display_panorama.views;

import android.graphics.Canvas;

/**
 * Interface for handling of user interaction in the {@link RenderView}.
 */

public interface InteractionListener {
	/**
	 * Applies all necessary transformations to draw the element.
	 * @param c canvas to draw to
	 */
	void draw(Canvas c, float drawOffsetX);
	/**
	 * dx is the background's current total offset; resetPosition is true when it has scrolled a
	 * full width.
	 */
	void updatePosition(int dx, boolean resetPosition);
	/**
	 * Return true to consume the tap. currentPositionX is 0, -width or +width.
	 */
	boolean handleClick(float x, float y, int currentPositionX);
}
