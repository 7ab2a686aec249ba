/*
 * Checks the film list that the comic screen's header button opens, and that playing a film
 * depends on the connection. Each test runs against a fresh stub server after the start sync. The
 * test lists six distinct films, starts VideoPlayer with a teaser URL over the default connection,
 * and after switching to mobile expects a toast in place of a started activity.
 */
package de.ralrorex.hanisauland.display_comic.film;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;

import de.ralrorex.hanisauland.AppTestSupport;
import de.ralrorex.hanisauland.R;
import de.ralrorex.hanisauland.display_comic.ComicActivity;
import de.ralrorex.hanisauland.video.VideoPlayer;

import java.util.HashSet;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/**
 * Runs under Robolectric with the default device configuration.
 */
@RunWith(RobolectricTestRunner.class)
public class FilmFragmentTest {

    /**
     * Started before each test and stopped after it.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // A click a former test left unhandled on the main looper keeps ButterKnife's listeners shut.
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        // The server must run before the sync that reads from it.
        server = AppTestSupport.startServer();
        AppTestSupport.syncAtStart();
    }

    @After
    public void tearDown() {
        // Runs what the clicks posted: ButterKnife's click debounce is re-enabled by a post.
        AppTestSupport.waitFor(() -> true);
        // Stopped only after the drain above, so the work the clicks posted is run first.
        server.stop();
    }

    private static View row(RecyclerView films, int position) {
        // Scrolls before waiting, so the row at position is bound before its holder is looked up.
        films.scrollToPosition(position);
        AppTestSupport.waitFor(() -> films.findViewHolderForAdapterPosition(position) != null);
        return films.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void filmButtonListsSixFilmsAndATapPlaysOneOnlyWithAPermittedConnection() {
        ComicActivity activity = Robolectric.buildActivity(ComicActivity.class).setup().get();
        // The film button replaces the comic list contents with films in the same RecyclerView.
        activity.findViewById(R.id.btn_header_film).performClick();
        AppTestSupport.waitFor(() -> true);
        RecyclerView films = activity.findViewById(R.id.rv_film_collection);
        // 7 is a header row plus six films.
        assertEquals(7, films.getAdapter().getItemCount());

        Set<String> titles = new HashSet<>();
        // Positions 1 to 6 skip the header; the HashSet checks that the six titles are all
        // different.
        for (int i = 1; i <= 6; i++) {
            titles.add(((TextView) row(films, i).findViewById(R.id.film_row_title)).getText().toString());
        }
        assertEquals(6, titles.size());
        assertTrue(titles.contains("Immer eine Reise wert"));

        // The play button of the second film, kept for both taps below.
        View play = row(films, 2).findViewById(R.id.iv_play_button);
        play.performClick();
        // The play tap starts VideoPlayer, which Robolectric records rather than launching.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoPlayer.class.getName(), started.getComponent().getClassName());
        // The video URL is passed as an extra and ends with the teaser file name.
        assertTrue(started.getStringExtra(VideoPlayer.VIDEO_URL_ARGUMENT).endsWith("-teaser-01.mp4"));

        // A mobile connection does not permit playing video, so the same tap now only shows a
        // toast.
        AppTestSupport.setNetwork(ConnectivityManager.TYPE_MOBILE);
        AppTestSupport.waitFor(() -> true);
        play.performClick();
        assertEquals(activity.getString(R.string.status_no_connection_no_video), ShadowToast.getTextOfLatestToast());
        // Nothing was started by the second tap.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
