// Stand-in for ExoMedia 3's OnPreparedListener (no served package): told when EMVideoView has
// prepared its stream.
package com.devbrackets.android.exomedia.listener;

public interface OnPreparedListener {
    void onPrepared();
}
