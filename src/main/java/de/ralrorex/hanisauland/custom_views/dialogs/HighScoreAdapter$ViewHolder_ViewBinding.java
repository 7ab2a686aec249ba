/*
 * Fills a HighScoreAdapter.ViewHolder's rank, points and player-name fields from one inflated
 * high-score row. It throws when a required id is missing or the view is not a
 * HanisaulandTextView. unbind nulls the three fields and forgets the holder; a second call throws
 * IllegalStateException.
 */
package de.ralrorex.hanisauland.custom_views.dialogs;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.ralrorex.hanisauland.R;
import de.ralrorex.hanisauland.custom_views.HanisaulandTextView;

public class HighScoreAdapter$ViewHolder_ViewBinding implements Unbinder {
    private HighScoreAdapter.ViewHolder target;

    @UiThread
    public HighScoreAdapter$ViewHolder_ViewBinding(HighScoreAdapter.ViewHolder target, View source) {
        this.target = target;

        // HighScoreAdapter later searches this view's background for the crown layer, and clears
        // its parent's background on the last row.
        target.mRank = Utils.findRequiredViewAsType(source, R.id.games_tv_highscore_rank, "field 'mRank'", HanisaulandTextView.class);
        target.mScorePoints = Utils.findRequiredViewAsType(source, R.id.games_tv_highscore_points, "field 'mScorePoints'", HanisaulandTextView.class);
        target.mPlayerName = Utils.findRequiredViewAsType(source, R.id.games_tv_highscore_player_name, "field 'mPlayerName'", HanisaulandTextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        HighScoreAdapter.ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRank = null;
        target.mScorePoints = null;
        target.mPlayerName = null;
    }
}
