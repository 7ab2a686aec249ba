// Stand-in for ExoMedia 3's TopViewHideShowAnimation (no served package): slides a view in from
// or out to the top while fading it; VISIBLE from the start of a show, GONE after a hide.
package com.devbrackets.android.exomedia.ui.animation;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;

public class TopViewHideShowAnimation extends AnimationSet {

    public TopViewHideShowAnimation(final View view, final boolean toVisible, long duration) {
        this(view, toVisible, duration, -1f);
    }

    /**
     * hiddenY is where the hidden view lies, in its own heights: -1 above, 1 below.
     */
    TopViewHideShowAnimation(final View view, final boolean toVisible, long duration, float hiddenY) {
        super(true);
        setDuration(duration);

        addAnimation(new AlphaAnimation(toVisible ? 0f : 1f, toVisible ? 1f : 0f));
        addAnimation(new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, toVisible ? hiddenY : 0f, Animation.RELATIVE_TO_SELF, toVisible ? 0f : hiddenY));

        // A GONE view is never drawn, so its animation would never start: show it right away.
        if (toVisible) {
            view.setVisibility(View.VISIBLE);
        }

        setAnimationListener(new AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Only while still the view's animation; a newer one may have replaced it.
                if (!toVisible && view.getAnimation() == animation) {
                    view.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }
}
