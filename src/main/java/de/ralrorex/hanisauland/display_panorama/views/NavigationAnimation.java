/*
 * Shows a name image and an icon image in rectangles scaled from given coordinates, blinking the
 * name a set number of times after a sprite animation ends. setNameImage and setIconImage must run
 * before play, draw, updatePosition or setNormalizer, since those read both rectangles. play
 * decodes both bitmaps in the background and starts the blink timer; draw renders only once both
 * bitmaps have arrived and advances the blink state. stop recycles the bitmaps, and navigate
 * starts the stored intent.
 */
package de.ralrorex.hanisauland.display_panorama.views;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import de.ralrorex.hanisauland.util.ImageUtil;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Blinking name and icon shown after an animation, which opens a navigation target when clicked.
 */

public class NavigationAnimation
{

	/**
	 * showIcon gates the first blink tick so the name toggles only from the second tick on.
	 */
	private Bitmap icon;
	private boolean showIcon;
	private boolean isAnimating;
	private Rect iconFrameToDraw;

	private Bitmap name;
	private boolean showName;
	private Rect nameFrameCoordinated;

	private int blingSpeed = 300;
	private int blinkCount;
	private long lastFrameChangeTime;
	private long pause;

	private int nameId;
	private int iconId;

	public Intent navigationIntent;

	/**
	 * Scaled left edges at setup time; updatePosition places both rectangles relative to these.
	 */
	private int iconxPos;
	private int nameXPos;

	private float scale;
	private int normalizer = 0;



	public NavigationAnimation( Intent intent, float scale)
	{
		this.navigationIntent = intent;
		this.scale=scale;
	}

	private void loadBitmaps( Context context )
	{
		// Each image is decoded on the io scheduler at the size of its destination rectangle and
		// assigned on the main thread, so draw skips frames until both fields are set.
		Observable.fromCallable(() ->
		{
			try
			{
				return ImageUtil.getBitmap(context, nameId, nameFrameCoordinated.right - nameFrameCoordinated.left, nameFrameCoordinated.bottom - nameFrameCoordinated.top);
			}
			catch ( java.lang.OutOfMemoryError e )
			{
				isAnimating = false;
				return null;
			}
		} ).subscribeOn( Schedulers.io() ).observeOn( AndroidSchedulers.mainThread() )
			.subscribe( (Bitmap b) -> name = b );

		Observable.fromCallable(() ->
		{

			try
			{
				return ImageUtil.getBitmap(context, iconId, iconFrameToDraw.right - iconFrameToDraw.left, iconFrameToDraw.bottom - iconFrameToDraw.top);
			}
			catch ( java.lang.OutOfMemoryError e )
			{
				isAnimating = false;
				return null;
			}
		} ).subscribeOn( Schedulers.io() ).observeOn( AndroidSchedulers.mainThread() )
			.subscribe( (Bitmap b) -> icon = b );

	}

	public void play( Context context )
	{
		// Repeated calls while animating reload nothing and keep the blink state.
		if ( !isAnimating )
		{
			loadBitmaps( context );

			blinkCount = 3;
			lastFrameChangeTime = System.currentTimeMillis();
			showName = false;
			pause = 0;

			isAnimating = true;
		}
	}


	public void stop()
	{
		isAnimating = false;
		if ( name != null ) name.recycle();
		name = null;
		if ( icon != null )	icon.recycle();
		icon = null;
	}

	public void setNormalizer( int normalizedPosition )
	{
		// Both rectangles shift by the change of the value only when it changes, so repeated draws
		// with the same value don't keep moving them.
		if ( normalizedPosition != this.normalizer )
		{
			// Worked case: normalizer 0 and new value -1000 move both rectangles 1000 pixels left;
			// a second call with -1000 does nothing, and a later 0 moves them back.
			int shift = normalizedPosition - this.normalizer;
			this.normalizer = normalizedPosition;
            nameFrameCoordinated.right += shift;
            nameFrameCoordinated.left += shift;
            iconFrameToDraw.right += shift;
            iconFrameToDraw.left += shift;

		}
	}

	public synchronized void draw( Canvas canvas, int drawOffsetX, Paint p )
	{
		if ( isAnimating && name != null && icon != null)
		{
			// Source rectangles start at the origin with the destination size, matching the size
			// the bitmaps were decoded at.
			Rect nameSourceRect = new Rect(0, 0, nameFrameCoordinated.right - nameFrameCoordinated.left, nameFrameCoordinated.bottom - nameFrameCoordinated.top);
			Rect iconSourceRect = new Rect(0, 0, iconFrameToDraw.right - iconFrameToDraw.left, iconFrameToDraw.bottom - iconFrameToDraw.top);

			if ( showName ) canvas.drawBitmap( name, nameSourceRect, nameFrameCoordinated, p );
			canvas.drawBitmap( icon, iconSourceRect, iconFrameToDraw, p );

			// Once blinkCount reaches zero the timer stops and the name stays in its last state.
			if ( blinkCount > 0 )	calcNextSpriteFramePosition();
		}
	}

	public void navigate( Context context )
	{
		context.startActivity(navigationIntent);
	}

	/*
	 * Setters for the navigation images
	 */

	public void setNameImage( Rect rect, int id )
	{
		nameId = id;

		 nameFrameCoordinated = new Rect((int)(rect.left*scale),(int)(rect.top*scale),(int)(rect.right*scale),(int)(rect.bottom*scale));
nameXPos=nameFrameCoordinated.left;
	}

	public void setIconImage( Rect rect, int id )
	{   this.iconId = id;

		iconFrameToDraw = new Rect((int)(rect.left*scale),(int)(rect.top*scale),(int)(rect.right*scale),(int)(rect.bottom*scale));
         iconxPos=iconFrameToDraw.left;
	}

	public void updatePosition(float dx, boolean resetPosition)
	{
		// Widths are kept while the left edges are set to the base X plus dx, so dx is an absolute
		// offset; resetPosition then returns both rectangles to their base edges.
		int nameWidth = nameFrameCoordinated.right - nameFrameCoordinated.left;
		nameFrameCoordinated.left = (int)(nameXPos+dx);
		nameFrameCoordinated.right = nameFrameCoordinated.left+nameWidth;

		int iconWidth = iconFrameToDraw.right - iconFrameToDraw.left;
        iconFrameToDraw.left = (int)(iconxPos+dx);
        iconFrameToDraw.right = iconFrameToDraw.left+iconWidth;

		if(resetPosition) {
			nameFrameCoordinated.left  = nameXPos;
			nameFrameCoordinated.right = nameXPos +nameWidth;
            iconFrameToDraw.left = iconxPos;
            iconFrameToDraw.right = iconxPos+iconWidth;
		}

	}

	/**
	 * Calculate the next navigation bling position.
	 */
	private void calcNextSpriteFramePosition()
	{
		// Trace with blinkCount 3: the first tick after 300 ms only sets showIcon; the second
		// shows the name and counts down to 2; the third hides it; the fourth and sixth show it
		// again, ending at 0 with the name visible.
		long elapsedTime = System.currentTimeMillis();
		if ( elapsedTime > lastFrameChangeTime + blingSpeed  )
		{
			if ( showIcon )
			{
				showName = !showName;
			}
			if ( showName )
			{
				blinkCount--;
			}
			showIcon = true;

			lastFrameChangeTime = elapsedTime;
		}
	}
}
