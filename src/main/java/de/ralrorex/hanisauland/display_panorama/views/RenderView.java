package de.ralrorex.hanisauland.display_panorama.views;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import de.ralrorex.hanisauland.display_panorama.model.Background;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * View that draws the panorama: the {@link Background} and, on top of it, every
 * {@link AnimationView} that is playing. Between {@link #resume()} and {@link #pause()} it redraws
 * itself frame after frame. Its touches go to the {@link InteractionManager} it owns.
 */
public class RenderView extends View {

    private InteractionManager interactionManager;
    private Background background;
    /**
     * Animations in the order they were played. An animation removes itself through stopAnimation
     * while this list is being drawn, so it is copied on write.
     */
    private List<AnimationView> playedAnimations = new CopyOnWriteArrayList<>();
    private boolean isRunning = false;

    public RenderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The sprite strips are wider than a hardware texture may be, so the view draws in
        // software.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        interactionManager = new InteractionManager(context);
        setOnTouchListener(interactionManager);
    }

    /**
     * May be called from any thread; the next frame draws the new background.
     */
    public void setBackground(Background background) {
        this.background = background;
        interactionManager.setBackground(background);
        postInvalidate();
    }

    /**
     * Animations are created on an io thread too, so a listener is added under the lock the
     * touch handling iterates the listeners with.
     */
    public void addInteractionListener(InteractionListener listener) {
        Background background = this.background;
        if (background == null) {
            interactionManager.addInteractionListener(listener);
            return;
        }
        synchronized (background) {
            interactionManager.addInteractionListener(listener);
        }
    }

    /**
     * Starts the animation and draws it from the next frame on. Playing it again while it runs
     * adds it only once.
     */
    public void playAnimation(AnimationView animationView) {
        if (!playedAnimations.contains(animationView)) {
            playedAnimations.add(animationView);
        }
        animationView.play();
    }

    public void stopAnimation(AnimationView animationView) {
        playedAnimations.remove(animationView);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Background background = this.background;
        if (background != null) {
            // Same lock as the scroll and tap handling, so positions don't change within a frame.
            synchronized (background) {
                background.draw(canvas, background.getCurrentPosX());
                for (AnimationView animationView : playedAnimations) {
                    animationView.draw(canvas, background.getCurrentPosX());
                }
            }
        }
        if (isRunning) {
            postInvalidateOnAnimation();
        }
    }

    public void resume() {
        isRunning = true;
        postInvalidateOnAnimation();
    }

    public void pause() {
        isRunning = false;
    }

    /**
     * Stops drawing and frees the bitmaps of the background and of every playing animation. The
     * view draws nothing afterwards.
     */
    public void destroy() {
        pause();
        Background background = this.background;
        this.background = null;
        interactionManager.setBackground(null);
        for (AnimationView animationView : playedAnimations) {
            animationView.stop();
        }
        if (background != null) {
            synchronized (background) {
                background.getBitmap().recycle();
            }
        }
    }
}
