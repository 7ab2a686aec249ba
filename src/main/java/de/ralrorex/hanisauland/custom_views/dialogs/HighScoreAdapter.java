/*
 * Shows high-score entries as RecyclerView rows, writing each entry's rank, points and name into
 * three text views. The first row keeps a crown layer drawn in the rank view's background, and
 * every later row makes that layer transparent. The last row also drops the background of the view
 * that holds the rank. addHighScoreElements replaces all data at once by copying the given entries
 * into the adapter's own list.
 */
package de.ralrorex.hanisauland.custom_views.dialogs;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import de.ralrorex.hanisauland.R;
import de.ralrorex.hanisauland.custom_views.HanisaulandTextView;

import java.util.ArrayList;
import java.util.List;

public class HighScoreAdapter extends RecyclerView.Adapter<HighScoreAdapter.ViewHolder> {
    /**
     * The adapter owns this list; callers change it only through addHighScoreElements.
     */
    private List<HighScoreElement> highScoreElements;

    public HighScoreAdapter() {
        highScoreElements = new ArrayList<>();
    }

    @Override
    public HighScoreAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.games_highscore_element, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(HighScoreAdapter.ViewHolder holder, int position) {
        HighScoreElement element = highScoreElements.get(position);
        holder.mRank.setText(element.getRank());
        holder.mScorePoints.setText(element.getScorePoints());
        holder.mPlayerName.setText(element.getPlayerName());

        // Example with ten rows: row 0 keeps its crown, rows 1 to 9 hide it, and row 9 also loses
        // its parent background.
        if (position > 0) {
            hideCrownOnHighScore(holder.mRank);
        }

        if (position == getItemCount() - 1) {
            ((View) (holder.mRank.getParent())).setBackground(null);
        }
    }

    // Hides the crown layer of the rank background
    private void hideCrownOnHighScore(TextView TvRank) {
        // The crown is found by layer id inside a LayerDrawable; a background of any other type is
        // left untouched.
        Drawable background = TvRank.getBackground();
        if (!(background instanceof LayerDrawable)) {
            return;
        }
        BitmapDrawable image = (BitmapDrawable) ((LayerDrawable) background).findDrawableByLayerId(R.id.drawable_highscore_crone);
        if (image != null) {
            // mutate() gives this drawable its own state, so setting its alpha to 0 does not
            // change other drawables loaded from the same resource.
            image.mutate().setAlpha(0);
        }
    }

    @UiThread
    public void addHighScoreElements(List<HighScoreElement> highScoreElements) {
        // Clearing first makes this a full replacement rather than an append; the argument must
        // not be null.
        this.highScoreElements.clear();
        this.highScoreElements.addAll(highScoreElements);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return (highScoreElements == null) ? 0 : highScoreElements.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.games_tv_highscore_rank)
        HanisaulandTextView mRank;
        @BindView(R.id.games_tv_highscore_points)
        HanisaulandTextView mScorePoints;
        @BindView(R.id.games_tv_highscore_player_name)
        HanisaulandTextView mPlayerName;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
