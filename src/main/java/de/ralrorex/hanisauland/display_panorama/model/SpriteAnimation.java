/*
 * Holds the position, frame size and timing of a horizontal sprite strip, all scaled by the
 * percentage given at construction, and tests taps against its bounds. X moves are always offsets
 * from the initial X, not increments. The click rectangle can be grown by chaining the
 * adjustClickarea methods. The hit test reports LEFT or RIGHT for a tap on the copy shifted by the
 * passed position, DEFAULT for the unshifted sprite, and NONE otherwise.
 */
package de.ralrorex.hanisauland.display_panorama.model;

import android.graphics.RectF;
import android.view.GestureDetector;

/**
 * Class for representing a sprite animation.
 */

public class SpriteAnimation extends GestureDetector.SimpleOnGestureListener {

	private float initPosX;
	private float initPosY;
	private float currentPosX;
	private float currentPosY;

	private int frameCount;
	private int frameWidth;
	private int frameHeight;
	private int frameDurationMs;
	private int imageResId;

	private int pauseTime = 0;
	private int pauseFrame = 0;

	private float scale;
	private RectF clickAreaAdjustment;

	public SpriteAnimation(float percentage, int x, int y, int cropWidth,
	                       int height, int frames, int animationId, int speed) {
		this.frameCount = frames;
		imageResId = animationId;
		// Every position and size is the given value times percentage; the X origin and the frame
		// height each get one extra pixel.
		initPosX = x * percentage + 1;
		initPosY = y * percentage;
		// Scales the whole strip width, adds two pixels, then splits it into frames: cropWidth
		// 400, percentage 0.5, frames 4 gives (200 + 2) / 4 = 50.5, truncated to 50.
		frameWidth = (int) ((float) ((int) (cropWidth * percentage) + 2) / frames);
		frameHeight = (int) (height * percentage) + 1;
		currentPosX = initPosX;
		currentPosY = initPosY;
		scale = percentage;
		// Speed is frames per second: speed 12 gives 1000 / 12 = 83.3, stored as 83 ms per frame.
		frameDurationMs = (int) (1000 / (float) speed);
		clickAreaAdjustment = new RectF(0, 0, 0, 0);
	}

	public void setPauseTime(int pauseFrame, int pauseTime) {
		this.pauseTime = pauseTime;
		this.pauseFrame = pauseFrame;
	}

	public int getPauseTime() {
		return pauseTime;
	}

	public int getPauseFrame() {
		return pauseFrame;
	}

	public int getFrameDurationMs() {
		return frameDurationMs;
	}

	public int getImageResId() {
		return imageResId;
	}

	public float getCurrentPosX() {
		return currentPosX;
	}

	public float getCurrentPosY() {
		return currentPosY;
	}

	public float getInitPosX() {
		return initPosX;
	}

	public int getFrameCount() {
		return frameCount;
	}

	public int getWidth() {
		return frameWidth;
	}

	public int getHeight() {
		return frameHeight;
	}

	/**
	 * Each call adds to earlier ones; left and top subtract while right and bottom add, so
	 * positive offsets grow the area outward, scaled like the sprite.
	 */
	public SpriteAnimation adjustClickareaLeft(float percentageOffset) {
		clickAreaAdjustment.left -= percentageOffset * scale;
		return this;
	}

	public SpriteAnimation adjustClickareaRight(float percentageOffset) {
		clickAreaAdjustment.right += percentageOffset * scale;
		return this;
	}

	public SpriteAnimation adjustClickareaTop(float percentageOffset) {
		clickAreaAdjustment.top -= percentageOffset * scale;
		return this;
	}

	public SpriteAnimation adjustClickareaBottom(float percentageOffset) {
		clickAreaAdjustment.bottom += percentageOffset * scale;
		return this;
	}

	/**
	 * dx is the total scroll offset, so repeated calls with the same dx leave the sprite in place;
	 * resetPosition overrides it with the initial X.
	 */
	public void updatePosition(int dx, boolean resetPosition) {
		currentPosX = initPosX + dx;

		if (resetPosition) {
			currentPosX = initPosX;
		}
	}

	public void setXPosition(int dx) {
		currentPosX = initPosX + dx;
	}


	public RenderArea isInAnimationClickArea(float tapx, float tapy, int currentPositionX) {

		// special cases: left and right position of the bitmap
		boolean result1 = false;
		// The shifted copy is tested first and wins over the default hit; with a position of 0
		// only the unshifted bounds count, and a negative position yields LEFT.
		if (currentPositionX != 0) {
			result1 = getCurrentPosX() + currentPositionX + clickAreaAdjustment.left <= tapx
					&&
					tapx <= getCurrentPosX() + currentPositionX + getWidth() + clickAreaAdjustment.right;
		}

		// default case
		boolean valueX = getCurrentPosX() + clickAreaAdjustment.left <= tapx
				&& tapx <= getCurrentPosX() + clickAreaAdjustment.right + getWidth();
		boolean valueY = getCurrentPosY() + clickAreaAdjustment.top <= tapy
				&& tapy <= getCurrentPosY() + getHeight() + clickAreaAdjustment.bottom;

		//special case handling
		if (result1 && valueY) {
			return currentPositionX < 0 ? RenderArea.LEFT : RenderArea.RIGHT;
		}

		if (valueX && valueY) {
			return RenderArea.DEFAULT;
		}

		return RenderArea.NONE;
	}
}
