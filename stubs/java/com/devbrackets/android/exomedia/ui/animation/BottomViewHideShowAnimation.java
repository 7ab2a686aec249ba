// Stand-in for ExoMedia 3's BottomViewHideShowAnimation (no served package): slides a view in from
// or out to the bottom while fading it; VISIBLE from the start of a show, GONE after a hide.
package com.devbrackets.android.exomedia.ui.animation;

import android.view.View;

public class BottomViewHideShowAnimation extends TopViewHideShowAnimation {

    public BottomViewHideShowAnimation(View view, boolean toVisible, long duration) {
        super(view, toVisible, duration, 1f);
    }
}
