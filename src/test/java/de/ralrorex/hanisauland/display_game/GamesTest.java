/*
 * Drives the games screen under Robolectric from its cover-flow carousel to a running game. Each
 * test resets the stored settings and builds a fresh GameActivity, then taps centred carousel
 * items to open a game overview. From there the start button either launches PlayGameActivity
 * directly or shows a variant dialog; the launch intent is captured and used to build the play
 * activity by hand. Connectivity is switched through AppTestSupport to show that online games and
 * online variants need Wi-Fi. Helpers drain the main looper after every click, so each assertion
 * sees a settled screen.
 */
package de.ralrorex.hanisauland.display_game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import de.ralrorex.hanisauland.AppTestSupport;
import de.ralrorex.hanisauland.R;
import de.ralrorex.hanisauland.custom_views.dialogs.DialogFactory;
import de.ralrorex.hanisauland.custom_views.dialogs.GameTipDialog;
import de.ralrorex.hanisauland.custom_views.dialogs.GameVariantDialog;
import de.ralrorex.hanisauland.custom_views.dialogs.HighscoreDialog;

import it.moondroid.coverflow.components.ui.containers.FeatureCoverFlow;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The games screen from its carousel to the running game, on a phone.
 */
@RunWith(RobolectricTestRunner.class)
public class GamesTest {

    /**
     * Title ids in carousel order; the index constants below point into this array.
     */
    private static final int[] TITLES = {R.string.hanisau_name, R.string.hanischau_name, R.string.hanischlauland_name,
            R.string.hippel_name, R.string.kraftwerk_name, R.string.memo_name, R.string.rennfieber_name,
            R.string.saudoku_name, R.string.hanitett_name};
    /**
     * Positions in the carousel, and so in TITLES, used by the tests.
     */
    private static final int HANISAU = 0, HANISCHAU = 1, KRAFTWERK = 4, MEMO = 5;

    /**
     * Kept as a controller rather than an activity so the test can recreate it.
     */
    private ActivityController<GameActivity> controller;

    @Before
    public void setUp() {
        // Settings are reset before the activity is built; the first tap in tappingAGame... still
        // gets the no-connection toast without setting any network.
        AppTestSupport.resetSettings();
        controller = Robolectric.buildActivity(GameActivity.class).setup();
        idle();
    }

    @Test
    public void carouselShowsNineGamesAndKeepsItsCentreOnRecreate() {
        FeatureCoverFlow flow = controller.get().findViewById(R.id.coverflow);
        assertEquals(0, flow.getScrollPosition());
        // The loop runs to TITLES.length inclusive, so i = 9 must wrap around to TITLES[0] in the
        // endless carousel.
        for (int i = 0; i <= TITLES.length; i++) {
            View item = scrollTo(flow, i);
            assertEquals(text(TITLES[i % TITLES.length]), ((TextView) item.findViewById(R.id.tv_games_menu_title)).getText().toString());
            assertFalse(((TextView) item.findViewById(R.id.tv_games_menu_description)).getText().toString().isEmpty());
            ImageView cover = item.findViewById(R.id.iv_games_menu_image);
            // Cover images appear only after loading, so each one is waited for.
            AppTestSupport.waitFor(() -> cover.getDrawable() != null);
        }

        scrollTo(flow, KRAFTWERK);
        // Recreating the activity must restore the centred item: KRAFTWERK, index 4, is expected
        // both as scroll position and as centred title.
        controller.recreate();
        idle();
        FeatureCoverFlow recreated = controller.get().findViewById(R.id.coverflow);
        assertEquals(KRAFTWERK, recreated.getScrollPosition());
        assertEquals(text(R.string.kraftwerk_name), ((TextView) centred(recreated).findViewById(R.id.tv_games_menu_title)).getText().toString());
    }

    @Test
    public void tappingAGameOpensItsOverviewButAnOnlineGameNeedsAPermittedConnection() {
        // At start the centred game is index 0, Hanisau, which needs a connection, so the tap only
        // shows a toast and no overview opens.
        click(centred(controller.get().findViewById(R.id.coverflow)));
        assertEquals(text(R.string.status_no_connection_game_connection_needed), ShadowToast.getTextOfLatestToast());
        assertNull(overview());

        AppTestSupport.setNetwork(ConnectivityManager.TYPE_WIFI);
        openGame(HANISAU);
        assertEquals(text(R.string.hanisau_name), ((TextView) overview().getView().findViewById(R.id.btn_games_overview_title)).getText().toString());
        // The home button in the header appears once an overview is shown.
        assertEquals(View.VISIBLE, controller.get().findViewById(R.id.btn_header_home).getVisibility());
    }

    @Test
    public void infoButtonShowsTheGameInstructions() {
        openGame(KRAFTWERK);
        click(overview().getView().findViewById(R.id.btn_games_overview_info));
        assertTipShows(R.string.kraftwerk_instructions);
    }

    @Test
    public void startButtonPlaysASingleVariantOrChoosesAmongSeveral() {
        openGame(KRAFTWERK);
        click(overview().getView().findViewById(R.id.btn_games_overview_start_game));
        // Kraftwerk has a single variant, so the start button launches it directly from a local
        // asset page.
        assertEquals("file:///android_asset/games/Kraftwerk.html", startedVariant().getUrl());

        // Back returns to the carousel so that another game can be opened.
        controller.get().onBackPressed();
        idle();
        openGame(HANISCHAU);
        click(overview().getView().findViewById(R.id.btn_games_overview_start_game));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof GameVariantDialog);
        // Hanischau has several variants, so a dialog lists them; item 1 starts its page and
        // closes the dialog.
        click(variantItem(dialog, 1));
        assertEquals("file:///android_asset/games/HaniSCHAU-Persoenlichkeiten.html", startedVariant().getUrl());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void playingLoadsTheLocalPageAndTheHeaderHelpShowsTheTip() throws Exception {
        openGame(KRAFTWERK);
        click(overview().getView().findViewById(R.id.btn_games_overview_start_game));
        Intent intent = shadowOf(controller.get()).getNextStartedActivity();
        // The captured intent builds the play activity, which Robolectric would not start on its
        // own.
        PlayGameActivity play = play(intent);
        String url = shadowOf((WebView) play.findViewById(R.id.wv_play_games)).getLastLoadedUrl();
        assertEquals("file:///android_asset/games/Kraftwerk.html", url);
        // Paused but not stopped (another window in front), then back in front: the game runs again.
        WebView paused = Robolectric.buildActivity(PlayGameActivity.class, intent).setup().pause().resume()
                .get().findViewById(R.id.wv_play_games);
        assertEquals(url, shadowOf(paused).getLastLoadedUrl());
        // Opening the asset throws IOException if the page is missing from the assets, which fails
        // the test.
        play.getAssets().open(url.substring("file:///android_asset/".length())).close();
        // Games run in landscape.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, play.getRequestedOrientation());

        click(play.findViewById(R.id.btn_header_help));
        assertTipShows(R.string.kraftwerk_instructions);
    }

    @Test
    public void onlineVariantNeedsAConnectionAndPolitikHelpShowsTheMemoInstructions() {
        // Wi-Fi lets the carousel open Memo; mobile is then set before a variant is chosen.
        AppTestSupport.setNetwork(ConnectivityManager.TYPE_WIFI);
        openGame(MEMO);
        AppTestSupport.setNetwork(ConnectivityManager.TYPE_MOBILE);
        click(overview().getView().findViewById(R.id.btn_games_overview_start_game));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Variant 4 is an online variant, so over mobile only a toast appears and the dialog stays
        // open for a retry.
        click(variantItem(dialog, 4));
        assertEquals(text(R.string.status_no_connection_game_connection_needed), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        assertNull(shadowOf(controller.get()).getNextStartedActivity());

        AppTestSupport.setNetwork(ConnectivityManager.TYPE_WIFI);
        // Over Wi-Fi the same item starts the game with a remote page in place of an asset.
        click(variantItem(dialog, 4));
        PlayGameActivity play = play(shadowOf(controller.get()).getNextStartedActivity());
        assertEquals("https://www.kinderportal.example/spiele_html5/memospiel_politik_spiel_html5?appMode=1",
                shadowOf((WebView) play.findViewById(R.id.wv_play_games)).getLastLoadedUrl());
        click(play.findViewById(R.id.btn_header_help));
        // For this Politik variant the help shows the Memo game instructions.
        assertTipShows(R.string.memospiel_instructions);
    }

    @Test
    public void highscoreDialogListsTheScores() {
        // Shows the high-score dialog for the "kraftwerk" key and drains, so its list is bound.
        DialogFactory.showHighScore(controller.get(), "kraftwerk");
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof HighscoreDialog);
        RecyclerView list = dialog.findViewById(R.id.rv_highscore);
        // Ten score rows, the first of which has rank 1 and Player_1.
        assertEquals(10, list.getAdapter().getItemCount());
        View first = list.getChildAt(0);
        assertEquals("1", ((TextView) first.findViewById(R.id.games_tv_highscore_rank)).getText().toString());
        assertEquals("Player_1", ((TextView) first.findViewById(R.id.games_tv_highscore_player_name)).getText().toString());
        // Confirm closes the dialog.
        click(dialog.findViewById(R.id.btn_notification_confirm));
        assertFalse(dialog.isShowing());
    }

    private void openGame(int index) {
        click(scrollTo(controller.get().findViewById(R.id.coverflow), index));
        // Tapping a centred game must leave an overview fragment behind.
        assertNotNull(overview());
    }

    private GameOverviewFragment overview() {
        // The overview is found by its simple class name used as the tag.
        return (GameOverviewFragment) controller.get().getSupportFragmentManager()
                .findFragmentByTag(GameOverviewFragment.class.getSimpleName());
    }

    /** Centres item index the way the menu restores its position, and returns the centred view. */
    private static View scrollTo(FeatureCoverFlow flow, int index) {
        // Scrolls to index − 2; with that offset the item at index ends up centred, for example
        // index 4 after a scroll to 2.
        flow.scrollToPositionIfEndless(index - 2);
        idle();
        return centred(flow);
    }

    private static View centred(FeatureCoverFlow flow) {
        for (int i = 0; i < flow.getChildCount(); i++) {
            View child = flow.getChildAt(i);
            // Matches exact integer midpoints, so a child that is off by a pixel is not taken as
            // centred.
            if ((child.getLeft() + child.getRight()) / 2 == flow.getWidth() / 2) {
                return child;
            }
        }
        throw new AssertionError("no centred game");
    }

    private GameVariant startedVariant() {
        // Consumes the next started intent, so a second call sees the one after it.
        Intent intent = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(PlayGameActivity.class.getName(), intent.getComponent().getClassName());
        return (GameVariant) intent.getSerializableExtra(PlayGameActivity.PLAY_GAME_ARGS);
    }

    private static PlayGameActivity play(Intent intent) {
        // Builds a new PlayGameActivity on each call and drains the looper, so its page load has
        // run.
        PlayGameActivity activity = Robolectric.buildActivity(PlayGameActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    private static View variantItem(Dialog dialog, int position) {
        RecyclerView list = dialog.findViewById(R.id.rv_game_variants);
        // Only rows already laid out in the dialog's list have a holder to return.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void assertTipShows(int instruction) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The latest dialog must be a shown game tip whose explanation is the given instruction.
        assertTrue(dialog instanceof GameTipDialog && dialog.isShowing());
        assertEquals(text(instruction), ((TextView) dialog.findViewById(R.id.tv_tip_explanation)).getText().toString());
    }

    private static void click(View view) {
        // The click must be handled by a listener; draining afterwards runs whatever it posted.
        assertTrue(view.performClick());
        idle();
    }

    private static void idle() {
        // Runs every task due now without moving the looper's clock forward.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }
}
