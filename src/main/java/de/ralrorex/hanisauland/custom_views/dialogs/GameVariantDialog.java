/*
 * Shows a game's variants in a two-column grid and starts the one the user taps. The adapter
 * reports each tap back to this dialog. The dialog then either hands the variant to NavigationUtil
 * and closes, or stays open with a toast when the variant needs a network connection that is not
 * permitted.
 */
package de.ralrorex.hanisauland.custom_views.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import de.ralrorex.hanisauland.R;
import de.ralrorex.hanisauland.display_game.GameVariant;
import de.ralrorex.hanisauland.util.Connection;
import de.ralrorex.hanisauland.util.NavigationUtil;

import java.util.List;

public class GameVariantDialog extends BaseDialog implements GameVariantAdapter.OnGameVariantSelectedListener {

    private List<GameVariant> gameVariants;
    @BindView(R.id.rv_game_variants)
    RecyclerView recyclerView;
    private GameVariantAdapter adapter;

    protected GameVariantDialog(Context context, List<GameVariant> gameVariants) {
        super(context);
        setContentView(R.layout.games_dialog_game_variants);
        // The list is only stored here; the adapter is built from it in onCreate.
        this.gameVariants = gameVariants;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(null);
        recyclerView.setNestedScrollingEnabled(false);
        // Two columns, so for example five variants fill three rows, with the last row half empty.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));

        adapter = new GameVariantAdapter(getContext(), gameVariants, this);
        recyclerView.setAdapter(adapter);

    }

    @Override
    public void onGameVariantSelected(GameVariant gameVariant) {
        // A variant whose URL does not start with "http" plays without a connection check. URLs
        // starting with "http" or "https" need Connection.isConnectionPermitted() to return true.
        if (!gameVariant.getUrl().startsWith("http") || Connection.isConnectionPermitted()) {
            NavigationUtil.playGame(getContext(), gameVariant);
            dismiss();
        } else {
            // The dialog stays open, so the user can pick another variant.
            Toast.makeText(getContext(), R.string.status_no_connection_game_connection_needed, Toast.LENGTH_LONG).show();
        }
    }
}
