/*
 * Shows one game's detail image and title and offers an info button and a start button. The game
 * travels as a serializable argument, is read back in onCreateView and is rendered again on each
 * resume. Starting opens a variant chooser for games with several variants, while a single-variant
 * game launches at once unless it is web-hosted and no connection is permitted.
 */
package de.ralrorex.hanisauland.display_game;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import butterknife.BindBool;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import de.ralrorex.hanisauland.R;
import de.ralrorex.hanisauland.custom_views.dialogs.DialogFactory;
import de.ralrorex.hanisauland.util.Connection;
import de.ralrorex.hanisauland.util.NavigationUtil;

public class GameOverviewFragment extends Fragment {

    private static final String GAME_ARGS = "GAME_ARGS";
    private Game game;

    @BindView(R.id.btn_games_overview_image)
    ImageView gameImageSlider;

    @BindView(R.id.btn_games_overview_title)
    TextView gameTitle;

    @BindBool(R.bool.isTabletMode)
    boolean isTabletMode;

    /**
     * Storing the game in the arguments bundle lets it survive re-creation, which works because
     * Game and GameVariant are Serializable.
     */
    public static GameOverviewFragment newInstance(Game game) {
        Bundle args = new Bundle();
        GameOverviewFragment fragment = new GameOverviewFragment();
        args.putSerializable(GAME_ARGS, game);
        fragment.setArguments(args);
        return fragment;
    }

    public GameOverviewFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.games_overview_menu_fragment, container, false);
        ButterKnife.bind(this, view);

        // Without arguments, game stays null and nothing is rendered.
        if (getArguments() != null) {
            game = (Game) getArguments().getSerializable(GAME_ARGS);

            renderGame(game);
        }

        return view;
    }

    private void renderGame(Game game) {
        // In tablet mode the image and title are left as the layout defines them. isTabletMode
        // comes from R.bool.isTabletMode, a different resource from the R.bool.isTablet the menu
        // reads.
        if (game != null && !isTabletMode) {
            gameImageSlider.setImageResource(game.getDetailsImageSource());
            gameTitle.setText(game.getTitleRes());
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Renders again from the stored field rather than from the arguments.
        renderGame(this.game);
    }

    @OnClick(R.id.btn_games_overview_info)
    void showGameInfo() {
        // The instruction text comes from the first variant; in the menu catalogue, all variants
        // of a game share one instruction resource.
        DialogFactory.showGameInfo(getContext(), game.getVariants().get(0).getInstructionResId());
    }

    @OnClick(R.id.btn_games_overview_start_game)
    void playGame() {
        // hasVariants means two or more, so the dialog always offers a real choice.
        if (game.hasVariants()) {
            DialogFactory.showGameVariant(getContext(), game);
        } else {

            // Same connection rule as GameActivity.onGameSelected, checked again because this path
            // launches the game itself.
            if (game.getVariants().get(0).getUrl().startsWith("http") && !Connection.isConnectionPermitted()) {
                Toast.makeText(getContext(), R.string.status_no_connection_game_connection_needed, Toast.LENGTH_LONG).show();
                return;
            }

            NavigationUtil.playGame(getActivity(), game.getVariants().get(0));
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the view references once the fragment leaves its activity.
        gameImageSlider = null;
        gameTitle = null;
    }
}
