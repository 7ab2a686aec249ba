package de.ralrorex.hanisauland.display_panorama.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import de.ralrorex.hanisauland.display_panorama.views.InteractionListener;
import de.ralrorex.hanisauland.util.ImageUtil;

/**
 * Class for representing a background in the {@link de.ralrorex.hanisauland.display_panorama.views.RenderView}.
 * This class can represent a full or only a part of a background.
 */

public class Background implements InteractionListener {

	private Bitmap bitmap;
	private int width;
	private int height;
	private int currentPosX;
	private RenderArea area = RenderArea.DEFAULT;
	private int displayWidth;

	public Background(Context context, int id, int percroppedWidth, int percroppedHeight, float percentage) {
		// Both sides are scaled by percentage and rounded; e.g. 2000 × 0.5 = 1000 px wide.
		height = Math.round(percroppedHeight * percentage);
		width = Math.round(percroppedWidth * percentage);

		bitmap = ImageUtil.getBitmap(context, id, width, height);
		DisplayMetrics displaymetrics = new DisplayMetrics();
		((WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE))
				.getDefaultDisplay()
				.getMetrics(displaymetrics);
		displayWidth = displaymetrics.widthPixels;
	}

	public RenderArea getRenderArea() {
		return area;
	}

	public float getCurrentPosX() {
		return currentPosX;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	/**
	 * dx is added to the stored offset, so scrolling accumulates. A reset sets the offset to 0 and
	 * discards the dx just added.
	 */
	public void updatePosition(int dx, boolean resetPosition) {
		currentPosX += dx;

		if (resetPosition) {
			currentPosX = 0;
		}
	}

	public void draw(Canvas canvas, float drawCount) {
		if (bitmap == null) {
			return;
		}

		Paint p = new Paint();
		p.setAntiAlias(true);
		p.setDither(true);
		p.setFilterBitmap(true);

		// The bitmap's right edge (currentPosX + width) is at or left of the display's right edge.
		// A second copy follows it to fill the gap; e.g. width 3000, displayWidth 1000,
		// currentPosX -2000 puts the copy at x 1000.
		if (currentPosX - displayWidth <= -width) { //final position
			//drawing the right part of the bitmap
			area = RenderArea.RIGHT;
			canvas.drawBitmap(bitmap, width + currentPosX, 0, p);
			canvas.drawBitmap(bitmap, currentPosX, 0, p);
		} else if (currentPosX > 0) { //first position
			area = RenderArea.LEFT;
			canvas.drawBitmap(bitmap, currentPosX - width, 0, p);
			canvas.drawBitmap(bitmap, currentPosX, 0, p);
		} else {
			area = RenderArea.DEFAULT;
			canvas.drawBitmap(bitmap, currentPosX, 0, p);
		}
	}

	/**
	 * @param currentPositionX given by {@link de.ralrorex.hanisauland.display_panorama.views.InteractionManager}
	 */
	@Override
	//TODO: check if needed in all classes or only in foreground
	public boolean handleClick(float x, float y, int currentPositionX) {
		return false;
	}
}
