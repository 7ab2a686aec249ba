package de.ralrorex.hanisauland.display_panorama.views;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.Log;

import de.ralrorex.hanisauland.R;
import de.ralrorex.hanisauland.display_panorama.model.RenderArea;
import de.ralrorex.hanisauland.display_panorama.model.SpriteAnimation;
import de.ralrorex.hanisauland.util.ImageUtil;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Class for showing animations in the {@link de.ralrorex.hanisauland.display_panorama.views.RenderView}.
 */

public class AnimationView implements InteractionListener {

	/**
	 * Decoded asynchronously in play(); it stays null until loading ends, and draw shows nothing
	 * until then.
	 */
	private Bitmap spriteAnimation;
	private boolean isAnimating;
	private int currentFrame;
	private long lastFrameChangeTime;

	/**
	 * Copied once from the SpriteAnimation; pause values set on it after construction have no
	 * effect here.
	 */
	private int ANIMATION_PAUSE;
	private int ANIMATION_PAUSE_FRAME;
	private int ANIMATION_SPEED;

	private int normalizedPosition;
	private RenderView renderer;
	private SpriteAnimation animation;

	private Rect frameToDraw;
	private RectF whereToDraw;
	private String name; //for debugging
	private RenderArea renderArea;
	private NavigationAnimation navigationAnimation;

	public AnimationView(SpriteAnimation anim, RenderView view, String name) {
		isAnimating = false;
		currentFrame = 0;
		normalizedPosition = 0;
		renderArea = RenderArea.DEFAULT;

		animation = anim;
		ANIMATION_PAUSE = anim.getPauseTime();
		ANIMATION_PAUSE_FRAME = anim.getPauseFrame();
		renderer = view;
		this.name = name;
		ANIMATION_SPEED = anim.getFrameDurationMs();

		// Registering in the constructor means every instance receives taps and scrolls from the
		// renderer.
		renderer.addInteractionListener(this);
	}

	/**
	 * same as {@link #AnimationView(SpriteAnimation, RenderView, String)} with
	 * additional navigation part.
	 */
	public AnimationView(SpriteAnimation anim, RenderView view, String name, NavigationAnimation navigate) {
		this(anim, view, name);
		navigationAnimation = navigate;
	}


	/**
	 * Draws the view
	 */
	@Override
	public synchronized void draw(Canvas c, float currentPositionX) {
		if (isAnimating && spriteAnimation != null) {

			try {
				Paint p = new Paint();
				p.setAntiAlias(true);
				p.setDither(true);
				p.setFilterBitmap(true);
				p.setStyle(Paint.Style.FILL);

				float drawPositionX = animation.getCurrentPosX();
				// normalizedPosition comes from the last tap that hit this sprite. It shifts the
				// sprite only when that tap hit a wrapped copy.
				if (renderArea != RenderArea.DEFAULT) {
					drawPositionX += normalizedPosition;
				}

				whereToDraw.set(drawPositionX, animation.getCurrentPosY(),
					drawPositionX + animation.getWidth(),
					animation.getCurrentPosY() + animation.getHeight());

				// Advancing before drawing can reach stop(), which recycles the bitmap and sets it
				// to null.
				calcNextSpriteFramePosition();

				c.drawBitmap(spriteAnimation, frameToDraw, whereToDraw, null);

				if (navigationAnimation != null) {
					navigationAnimation.draw(c, normalizedPosition, p);
					navigationAnimation.setNormalizer(normalizedPosition);
				}
			} catch (NullPointerException e) {
				Log.d("AnimationView", "Bitmap null?: " + (spriteAnimation == null));
			}
		}
	}

	@Override
	public void updatePosition(int dx, boolean resetPosition) {
		animation.updatePosition(dx, resetPosition);
		if (navigationAnimation != null) {
			navigationAnimation.updatePosition(dx, resetPosition);
		}
	}

	@Override
	public boolean handleClick(float tapx, float tapy, int currentPositionX) {

		// Stored only for a hit, so a tap elsewhere leaves a running animation where it is drawn.
		RenderArea area = animation.isInAnimationClickArea(tapx, tapy, currentPositionX);

		if (area != RenderArea.NONE) {
			normalizedPosition = currentPositionX;
			renderArea = area;
			// A tap during the animation opens the navigation target and closes this activity; the
			// first tap only starts the animation.
			if (isAnimating && navigationAnimation != null) {
				navigationAnimation.navigate(renderer.getContext());
				((Activity) renderer.getContext()).finish();
				((Activity) renderer.getContext()).overridePendingTransition(R.anim.fadein, R.anim.fadeout);
			} else {
				Log.d("AnimationView", "*** " + name + " activated ***");
				renderer.playAnimation(this);
			}
		}
		// Returning true stops InteractionManager from passing the tap to later listeners.
		return area != RenderArea.NONE;
	}

	/*
	 * **********************************
	 * Here comes the Sprite Animation stuff for planing animations.
	 */

	public void play() {
		if (!isAnimating) {
			isAnimating = true;
			// The source rectangle is the first frame with one pixel trimmed on each side; e.g.
			// width 125 gives columns 1 to 124.
			frameToDraw = new Rect(1, 0, animation.getWidth() - 1, animation.getHeight());
			whereToDraw = new RectF(animation.getCurrentPosX(), animation.getCurrentPosY(),
				animation.getInitPosX() + animation.getWidth(), animation.getCurrentPosY() + animation.getHeight());
			// Decoding runs on an io thread and the result is assigned on the main thread. On
			// OutOfMemoryError isAnimating is cleared and the bitmap stays null.
			Observable.fromCallable(() -> {
				try {
					return ImageUtil.getBitmap(renderer.getContext(), animation.getImageResId(),
						animation.getWidth() * animation.getFrameCount(), animation.getHeight());
				} catch (java.lang.OutOfMemoryError e) {
					isAnimating = false;
					return null;
				}
			}).subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe((Bitmap b) -> {
					// A decode that ends after stop() is recycled, since reset() already ran.
					if (isAnimating) {
						spriteAnimation = b;
					} else if (b != null) {
						b.recycle();
					}
				});
		}
	}

	public void stop() {
		Log.d("AnimationView", "*** " + name + " deactivated ***");
		isAnimating = false;
		renderer.stopAnimation(this);
		reset();
	}

	private void reset() {
		if (navigationAnimation != null) {
			navigationAnimation.stop();
		}
		if (spriteAnimation != null) {
			spriteAnimation.recycle();
			// Nulled after recycling so draw never uses a recycled bitmap.
			spriteAnimation = null;
		}
		currentFrame = 0;
		System.gc();
	}

	/**
	 * Calculate the next sprite animation frame at a given time.
	 */
	private void calcNextSpriteFramePosition() {
		long elapsedTime = System.currentTimeMillis();
		if (elapsedTime > lastFrameChangeTime + ANIMATION_SPEED) {
			// The pause frame is held ANIMATION_PAUSE ms longer; e.g. speed 100 and pause 500 keep
			// it until 600 ms after the last change.
			if ((ANIMATION_PAUSE > 0) && (ANIMATION_PAUSE_FRAME == currentFrame)) {
				if (((elapsedTime - ANIMATION_PAUSE) < (lastFrameChangeTime + ANIMATION_SPEED))) {
					// Pause anzeigen
					Log.d("Animation:", "Pause");
					return;
				} else {
					Log.d("Animation:", "Keine Pause");
				}
			}

			currentFrame++;
			lastFrameChangeTime = elapsedTime;
			// last frame of animation image reached, navigate window
			if (currentFrame >= animation.getFrameCount()) {
				// if navigation animation is active open navigation window
				if (navigationAnimation != null) {
					navigationAnimation.play(renderer.getContext());
					return;
				} else {
					currentFrame = 0;
					stop();
				}
			}
			// set the animation image position for next animation drawing
			// when initiated
			frameToDraw.left += animation.getWidth();
			frameToDraw.right += animation.getWidth();
		}
	}
}
