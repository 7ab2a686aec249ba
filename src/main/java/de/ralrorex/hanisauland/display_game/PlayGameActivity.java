/*
 * Plays one game variant in a WebView that fills the screen. onCreate reads the GameVariant from
 * the intent extras. It then picks the layout, which is forced to landscape for landscape games
 * outside tablet mode, hides the header and home button, sets up the WebView and wires the info
 * button to the variant's instruction text. The game page is loaded in onResume and swapped for a
 * blank page in onPause, and the WebView is destroyed in onDestroy.
 */
package de.ralrorex.hanisauland.display_game;

import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;
import butterknife.ButterKnife;

import de.ralrorex.hanisauland.BaseActivity;
import de.ralrorex.hanisauland.R;

public class PlayGameActivity extends BaseActivity {

    @BindView(R.id.wv_play_games) WebView webView;

    /**
     * Extra key under which the caller puts the GameVariant to play.
     */
    public static final String PLAY_GAME_ARGS = "PLAY_GAME_ARGS";
    private String gameUrl;

    private int gameInstructionResId;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // get game to be played
        GameVariant gameVariant = null;
        // Without extras, gameUrl stays null and gameInstructionResId stays 0, so onResume loads
        // nothing.
        if (getIntent() != null && getIntent().getExtras() != null) {
            // The PLAY_GAME_ARGS extra must hold a GameVariant; its URL and instruction resource
            // are kept for onResume and the info button.
            gameVariant = (GameVariant) getIntent().getExtras().getSerializable(PLAY_GAME_ARGS);
            gameUrl = gameVariant.getUrl();
            gameInstructionResId = gameVariant.getInstructionResId();
        }


        // Use the landscape layout for landscape games when not in tablet mode
        if (gameVariant!=null && gameVariant.isLandscape() && !isTabletMode) {
            // The setContentView overload with an orientation comes from BaseActivity and applies
            // ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE here.
            setContentView(R.layout.games_play_activity, ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            ButterKnife.bind(this);
        } else {
            setContentView(R.layout.games_play_activity);
        }

        setApplicationTitle("");
        setHeaderBackgroundVisibility(View.GONE);
        setHomeButtonVisibility(View.GONE);

        initWebView();

        // The first argument is false, and the variant's instruction resource is passed; it is 0
        // when no extras were given.
        initInfoButton(false, gameInstructionResId);
    }

    private void initWebView() {
        webView.setBackgroundColor(Color.TRANSPARENT);

        // Games run as JavaScript pages, so scripting is enabled.
        webView.getSettings().setJavaScriptEnabled(true);
        // These two settings let a page loaded from a file: URL read other files and content from
        // any origin.
        webView.getSettings().setAllowFileAccessFromFileURLs(true);
        webView.getSettings().setAllowUniversalAccessFromFileURLs(true);
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Errors are only logged; the default handling still runs afterwards.
                Log.d(getClass().getSimpleName(),"WebView error: "+ error.toString());
                super.onReceivedError(view, request, error);
            }
        });
    }

    @Override protected void onPause() {
        super.onPause();
        // Loading a blank page stops the running game while the activity is not in front. onResume
        // loads gameUrl again, so coming back restarts the game.
        webView.loadUrl("about:blank");
    }

    @Override protected void onResume() {
        super.onResume();
        // A null or empty URL skips loading, so the WebView keeps the blank page.
        if (gameUrl!=null && !gameUrl.equals("")) webView.loadUrl(gameUrl);
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        // The WebView is released after super.onDestroy; it cannot be used again after this.
        webView.destroy();
    }

}
