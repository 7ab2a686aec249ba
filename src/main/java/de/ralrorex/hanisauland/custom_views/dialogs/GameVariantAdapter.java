/*
 * Turns a list of game variants into RecyclerView rows. Each row shows the variant's image, loaded
 * through Glide, and its name, and has a tap handler on the item container. A tap is reported to
 * the listener given at construction, which GameVariantDialog uses to launch the game. The list is
 * kept as passed, not copied, and a null list shows no rows.
 */
package de.ralrorex.hanisauland.custom_views.dialogs;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.percentlayout.widget.PercentRelativeLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;

import de.ralrorex.hanisauland.R;
import de.ralrorex.hanisauland.display_game.GameVariant;

import java.util.List;

/** Adapter for displaying the {@link GameVariant}s in a RecyclerView */
public class GameVariantAdapter extends RecyclerView.Adapter<GameVariantAdapter.ViewHolder> {
    private final List<GameVariant> gameVariants;
    private final Context mContext;
    /**
     * May be null, in which case taps on rows do nothing.
     */
    private OnGameVariantSelectedListener listener;

    public GameVariantAdapter(Context context, List<GameVariant> gameVariants, OnGameVariantSelectedListener onGameVariantSelectedListener){
        this.gameVariants = gameVariants;
        mContext = context;
        listener = onGameVariantSelectedListener;
    }

    @Override
    public GameVariantAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view to the parent itself.
        View textElementView = LayoutInflater.from(parent.getContext()).inflate(R.layout.game_variant_item, parent, false);
        return new ViewHolder(textElementView);
    }

    @Override
    public void onBindViewHolder(GameVariantAdapter.ViewHolder holder, int position) {
        final GameVariant gameVariant = gameVariants.get(position);
        Glide.with(mContext).load(gameVariant.getImageSource()).into(holder.image);
        holder.name.setText(gameVariant.getName());
        // A new listener is set on every bind and captures this position's variant. A recycled row
        // therefore reports the variant it shows now, not the one it showed before.
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onGameVariantSelected(gameVariant);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return (gameVariants == null) ? 0 : gameVariants.size();
    }


    /**
     * Package-private callback, called with the variant of the tapped row.
     */
    interface OnGameVariantSelectedListener {

        void onGameVariantSelected(GameVariant gameVariant);

    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.game_variant_item_image) ImageView image;
        @BindView(R.id.game_variant_item_name) TextView name;
        @BindView(R.id.games_dialog_variants_item_container) PercentRelativeLayout container;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
