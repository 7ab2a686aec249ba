/*
 * Builds, but does not start, linear vertical slide animations for children of the parent view
 * given to the constructor. Each returned ValueAnimator runs from the view's current Y to a target
 * Y and writes every frame's value back with setY. The caller sets the duration and delay and
 * starts it.
 */
package de.ralrorex.hanisauland.display_main_menu;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.LinearInterpolator;

public class HanisaulandAnimator {

    /**
     * Only its height is read, as the lower edge for moveToBottom targets.
     */
    private View parentView;

    public HanisaulandAnimator(View parentView) {
        this.parentView = parentView;
    }

    public Animator moveToBottom(final View view, boolean endAboveLowerScreenBorder) {
        // The chosen view ends resting on the lower border of the parent, all other views
        // end completely below it.
        int yValue = endAboveLowerScreenBorder ? parentView.getHeight() - view.getHeight() :
                parentView.getHeight();
        // Example: with a parent 1000 px high and a view 200 px high, the chosen view ends at y
        // 800. Any other view ends at y 1000, where its top edge meets the parent's bottom.
        final ValueAnimator moveToBottomAnimator = ValueAnimator.ofFloat(view.getY(), yValue);
        moveToBottomAnimator.setInterpolator(new LinearInterpolator());
        moveToBottomAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float animatedValue = (float) moveToBottomAnimator.getAnimatedValue();
                view.setY(animatedValue);
            }
        });
        return moveToBottomAnimator;
    }

    public Animator moveToTop(final View view, boolean endBelowUpperScreenBorder) {
        // True ends with the top edge at y 0. False ends at minus the view's height, e.g. -200 for
        // a 200 px view, so its bottom edge meets the parent's top.
        int yValue = endBelowUpperScreenBorder ? 0 : -view.getHeight();
        final ValueAnimator moveToTopAnimator = ValueAnimator.ofFloat(view.getY(), yValue);
        moveToTopAnimator.setInterpolator(new LinearInterpolator());
        moveToTopAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float animatedValue = (float) moveToTopAnimator.getAnimatedValue();
                view.setY(animatedValue);
            }
        });
        return moveToTopAnimator;
    }
}
