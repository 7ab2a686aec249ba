// Stand-in for ExoMedia 3's OnErrorListener (no served package): told when EMVideoView fails to
// load or play; returns true when it handled the error.
package com.devbrackets.android.exomedia.listener;

public interface OnErrorListener {
    boolean onError();
}
