/*
 * Hosts the game menu carousel and reacts to its callbacks. Picking a game shows its overview,
 * beside the menu in a tablet container or in place of the menu on phones, but web-hosted games
 * are refused while no connection is permitted. Scrolling the carousel removes any open overview,
 * and back either pops the fragment stack or returns to the main screen.
 */
package de.ralrorex.hanisauland.display_game;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import de.ralrorex.hanisauland.BaseActivity;
import de.ralrorex.hanisauland.R;
import de.ralrorex.hanisauland.util.Connection;
import de.ralrorex.hanisauland.util.NavigationUtil;

import it.moondroid.coverflow.components.ui.containers.FeatureCoverFlow;

public class GameActivity extends BaseActivity implements GameMenuFragment.OnGameSelectedListener, FeatureCoverFlow.OnScrollPositionListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.games_activity);
        ButterKnife.bind(this);
        setApplicationTitle(getString(R.string.app_title_games));

        showMenu();
    }

    private void showMenu() {
        // On re-creation the fragment manager has already restored the retained menu, with its position.
        if (getSupportFragmentManager().findFragmentByTag(GameMenuFragment.class.getSimpleName()) == null) {
            replaceFragment(R.id.games_content_container, new GameMenuFragment());
        }
        setHomeButtonVisibility(View.GONE);
        setPanoramaButtonVisibility(View.GONE);
    }

    @Override
    public void onGameSelected(Game game) {
        // Only the first variant's URL is checked; an "http" prefix means the game needs the
        // network, so the user gets a toast and nothing opens.
        if (game.getVariants().get(0).getUrl().startsWith("http") && !Connection.isConnectionPermitted()) {
            Toast.makeText(GameActivity.this, R.string.status_no_connection_game_connection_needed, Toast.LENGTH_LONG).show();
            return;
        }

        // On tablets the overview goes into its own container so the menu stays visible; on phones
        // it replaces the menu, which is why the home button then appears.
        replaceFragment(isTabletMode ? R.id.games_tablet_container : R.id.games_content_container, GameOverviewFragment.newInstance(game));

        if (!isTabletMode) {
            setHomeButtonVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBackPressed() {
        // With one back-stack entry or none, back goes to the main screen. On tablets it also goes
        // there after popping.
        if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
            getSupportFragmentManager().popBackStack();
            if (isTabletMode) {
                NavigationUtil.showMain(this);
            } else {
                // The home button is hidden again only when the menu fragment is found in the
                // manager.
                if (getSupportFragmentManager().findFragmentByTag(GameMenuFragment.class.getSimpleName()) != null) {
                    setHomeButtonVisibility(View.GONE);
                }
            }
        } else {
            NavigationUtil.showMain(this);
        }
    }

    @Override
    public void onScrolling() {
        // Removes the overview as soon as the carousel moves, so details of the earlier pick do
        // not stay on screen.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(GameOverviewFragment.class.getSimpleName());
        if (fragment != null) {
            getSupportFragmentManager().beginTransaction().remove(fragment).commit();
        }
    }

    /**
     * Nothing happens when scrolling settles; a new overview appears only on selection.
     */
    @Override
    public void onScrolledToPosition(int position) {
    }

}
