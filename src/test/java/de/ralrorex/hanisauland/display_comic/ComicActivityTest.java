/*
 * Drives the comic screen under Robolectric against a stub server. Before each test the server is
 * started, the start sync is run, storage permissions are granted and a fresh ComicActivity is
 * built, and setup then waits until its list holds episode rows. The helpers read that list by
 * adapter position, with position 0 as a header row and episodes from position 1 on, and they
 * drive the theme filter and the comic viewer. The tests check list order and its reversal, theme
 * filtering, an emptied database, downloading and the offline refusal, paging in the strip viewer,
 * and the protagonists dialog. tearDown drains work the clicks posted before it stops the server.
 */
package de.ralrorex.hanisauland.display_comic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;

import de.ralrorex.hanisauland.AppTestSupport;
import de.ralrorex.hanisauland.R;
import de.ralrorex.hanisauland.display_comic.stripe.ComicStripeFragment;
import de.ralrorex.hanisauland.handle_data.DatabaseManager;
import de.ralrorex.hanisauland.handle_data.comic.ComicRepository;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/**
 * The comic section from its activity, on the stand-in's three episodes after the start sync
 * (which stores the newest, episode 3, for offline reading).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class ComicActivityTest {

    /**
     * A new server is started in each setUp and stopped in tearDown, so no test sees another's
     * server.
     */
    private StubServer server;
    /**
     * Built in setUp; tests that build a second activity of their own leave this field pointing at
     * the first one.
     */
    private ComicActivity activity;

    @Before
    public void setUp() throws Exception {
        // A click a former test left unhandled on the main looper keeps ButterKnife's listeners shut.
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        // The server must run before the sync, and both must finish before the activity is built,
        // so that the activity reads the synced comics.
        server = AppTestSupport.startServer();
        AppTestSupport.syncAtStart();
        Application app = RuntimeEnvironment.getApplication();
        // Granted before the activity is built, so it starts with storage access already allowed.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity = Robolectric.buildActivity(ComicActivity.class).setup().get();
        // A count above 1 means at least one episode row beyond the header at position 0; without
        // this wait the tests could read a list that is still empty.
        AppTestSupport.waitFor(() -> list().getAdapter().getItemCount() > 1);
    }

    @After
    public void tearDown() {
        // Runs what the clicks posted: ButterKnife's click debounce is re-enabled by a post.
        AppTestSupport.waitFor(() -> true);
        server.stop();
    }

    private RecyclerView list() {
        // The comic list uses the id rv_film_collection; FilmFragmentTest finds its film list
        // under the same id.
        return activity.findViewById(R.id.rv_film_collection);
    }

    /** The row shown at adapter position i, scrolled into view (again, until the list holds it). */
    private View row(int i) {
        AppTestSupport.waitFor(() -> {
            // The scroll is repeated inside each wait round, because the list may not be laid out
            // yet when it is first asked; the holder is only non-null once the row is bound.
            list().scrollToPosition(i);
            return list().findViewHolderForAdapterPosition(i) != null;
        });
        return list().findViewHolderForAdapterPosition(i).itemView;
    }

    private String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private String episodes() {
        StringBuilder shown = new StringBuilder();
        // Starts at 1 to skip the header. Three episodes give, for example, "Folge 3;Folge 2;Folge
        // 1;".
        for (int i = 1; i < list().getAdapter().getItemCount(); i++) {
            shown.append(text(row(i), R.id.comic_num)).append(';');
        }
        return shown.toString();
    }

    private boolean shows(View row, int id) {
        // Only VISIBLE counts, so both INVISIBLE and GONE give false.
        return row.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private void clickTheme(String theme) {
        // Only children currently attached to the filter are searched, so a theme that is not laid
        // out, such as a sub-theme under a closed group, is not found and ends in an
        // AssertionError.
        ExpandableListView filter = activity.findViewById(R.id.comic_themen_filter);
        for (int i = 0; i < filter.getChildCount(); i++) {
            View child = filter.getChildAt(i);
            // Group rows carry their name in tv_thema and child rows in tv_thema_child.
            TextView name = child.findViewById(R.id.tv_thema) != null ? child.findViewById(R.id.tv_thema) : child.findViewById(R.id.tv_thema_child);
            if (name != null && name.getText().toString().equals(theme)) {
                // Rows of themes open themselves; a group with sub-themes is opened by the list.
                if (!child.performClick()) {
                    // The flat position is the first visible position plus the child index,
                    // because getChildAt counts only the attached children.
                    filter.performItemClick(child, filter.getFirstVisiblePosition() + i, i);
                }
                // Drains the posted filter work, so the list already shows the result when this
                // helper returns.
                AppTestSupport.waitFor(() -> true);
                return;
            }
        }
        throw new AssertionError("no theme " + theme);
    }

    private ComicStripeFragment openComic(int position) {
        // The tap goes to the inner comic_row view rather than to the item view itself.
        row(position).findViewById(R.id.comic_row).performClick();
        // The viewer opens asynchronously and is found only by its tag.
        AppTestSupport.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("ComicStripeFragment") != null);
        return (ComicStripeFragment) activity.getSupportFragmentManager().findFragmentByTag("ComicStripeFragment");
    }

    @Test
    public void listShowsAllComicsNewestFirstAndRevertReversesThem() {
        // The newest episode comes first by default.
        assertEquals("Folge 3;Folge 2;Folge 1;", episodes());
        View newest = row(1);
        assertEquals("Reise nach Europa", text(newest, R.id.comic_row_title));
        assertEquals("Themen: Europa", text(newest, R.id.comic_element_tv_themes));
        assertTrue(text(newest, R.id.comic_element_tv_descrtiption).startsWith("Die Klasse besucht"));
        assertNotNull(((ImageView) newest.findViewById(R.id.comic_row_image)).getDrawable());
        assertTrue(shows(newest, R.id.new_status_icon) && shows(newest, R.id.offline_status_icon));
        // Episode 3 is new and not yet read; episode 2, at row 2, is not stored for offline use.
        assertFalse(shows(newest, R.id.read_status_icon) || shows(row(2), R.id.offline_status_icon));

        // The header stays at 0: the revert must renew rows 1 to 3, so none keeps a stale comic.
        int[] changed = new int[2];
        // The observer keeps only the last changed range it is told about.
        list().getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeChanged(int start, int count) {
                changed[0] = start;
                changed[1] = count;
            }
        });
        row(0).findViewById(R.id.revert_list).performClick();
        AppTestSupport.waitFor(() -> true);
        // Start 1 and count 3 cover exactly the three episode rows and leave the header at 0
        // alone.
        assertEquals("1+3", changed[0] + "+" + changed[1]);
        assertEquals("Folge 1;Folge 2;Folge 3;", episodes());
    }

    @Test
    public void themeShowsItsComicsAndOneWithoutComicsShowsAllAgain() {
        clickTheme("Umwelt");
        // A count of 2 is the header plus the one Umwelt episode.
        AppTestSupport.waitFor(() -> list().getAdapter().getItemCount() == 2);
        assertEquals("Umwelt", text(row(0), R.id.subtitle_comic));
        assertEquals("Folge 2;", episodes());

        // Politik is opened first so that its child Demokratie becomes an attached row that
        // clickTheme can find.
        clickTheme("Politik");
        clickTheme("Demokratie");
        // Header plus two episodes.
        AppTestSupport.waitFor(() -> list().getAdapter().getItemCount() == 3);
        assertEquals("Folge 2;Folge 1;", episodes());

        // Medien has no comics: a toast is shown and the list falls back to all three episodes
        // under the "Alle Folgen" subtitle.
        clickTheme("Medien");
        AppTestSupport.waitFor(() -> list().getAdapter().getItemCount() == 4);
        assertEquals(activity.getString(R.string.status_comics_not_found), ShadowToast.getTextOfLatestToast());
        assertEquals("Folge 3;Folge 2;Folge 1;", episodes());
        assertEquals("Alle Folgen", text(row(0), R.id.subtitle_comic));
    }

    @Test
    public void themeRowOfAThemeWithoutSubthemesIsReusedForOneWithSubthemes() {
        LinkedHashMap<String, List<String>> themes = new LinkedHashMap<>();
        // The LinkedHashMap keeps insertion order, so group 0 is Umwelt with no sub-themes and
        // group 1 is Politik with one.
        themes.put("Umwelt", new ArrayList<>());
        themes.put("Politik", Arrays.asList("Demokratie"));
        ThemeAdapter adapter = new ThemeAdapter(activity, themes);
        ExpandableListView filter = activity.findViewById(R.id.comic_themen_filter);
        // Group 0's view is passed as convertView for group 1, so the adapter must rework a row
        // built for a theme without sub-themes.
        View row = adapter.getGroupView(1, false, adapter.getGroupView(0, false, null, filter), filter);
        // The list opens the group: the row takes no tap itself.
        assertFalse(row.hasOnClickListeners() || row.isClickable());
    }

    @Test
    public void emptyComicDatabaseShowsOneNoticeAndLoadsNoMore() throws Exception {
        ComicRepository comics = new ComicRepository(DatabaseManager.getInstance());
        // Removes every comic id currently in the database, in the shape {"deleted": [ids]}.
        comics.deleteObjects(new JSONArray().put(new JSONObject().put("deleted", comics.getCurrentIds())));
        // This second activity starts on the emptied database; the activity from setUp is left as
        // it was.
        Robolectric.buildActivity(ComicActivity.class).setup();
        AppTestSupport.waitFor(() -> ShadowToast.shownToastCount() > 0);
        // Twenty rounds of draining with 10 ms sleeps give any further background load time to
        // post another toast; exactly one toast must have been shown.
        for (int i = 0; i < 20; i++) {
            AppTestSupport.waitFor(() -> true);
            Thread.sleep(10);
        }
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void storedComicOpensAtOnceOtherIsDownloadedAndOfflineShowsToast() {
        // Position 1 is episode 3, which the sync stored, so the viewer opens without a download;
        // its title is number, " : ", then the name.
        assertEquals("3 : Reise nach Europa", text(openComic(1).getView(), R.id.comic_panel_tv_title));
        activity.onBackPressed();

        // The downloaded comic's own row, below the header, is renewed to show its offline icon.
        int[] changed = {-1};
        list().getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeChanged(int start, int count) {
                changed[0] = start;
            }
        });
        // Row 2 is episode 2, which is not stored, so a loader appears at once while it downloads.
        row(2).findViewById(R.id.comic_row).performClick();
        assertNotNull(activity.findViewById(R.id.loader));
        AppTestSupport.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("ComicStripeFragment") != null
                && activity.findViewById(R.id.loader) == null);
        // Index 1 of the repository's comic list is expected to be the comic that was just
        // downloaded.
        assertTrue(new ComicRepository(DatabaseManager.getInstance()).getAllComics().get(1).isOfflineAvailable());
        // The changed range starts at adapter position 2, the row that was tapped.
        assertEquals(2, changed[0]);
        activity.onBackPressed();

        // With only a mobile connection, episode 1 (row 3, not stored) is refused with a toast and
        // no viewer opens.
        AppTestSupport.setNetwork(ConnectivityManager.TYPE_MOBILE);
        row(3).findViewById(R.id.comic_row).performClick();
        AppTestSupport.waitFor(() -> true);
        assertEquals(activity.getString(R.string.status_no_connection_no_comics), ShadowToast.getTextOfLatestToast());
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("ComicStripeFragment"));
    }

    /**
     * Sends down, move to the midpoint and up, 10 ms apart at y = 100, using the current uptime so
     * the event times match the clock. It then drains so any page change is applied.
     */
    private void fling(View view, float fromX, float toX) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 100, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 100, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, toX, 100, 0));
        AppTestSupport.waitFor(() -> true);
    }

    @Test
    public void viewerPagesBySwipeAndSeekBarAndOpensTheNextEpisodeFromTheLastPage() {
        // Opens episode 2, which has three pages.
        View stripe = openComic(2).getView();
        AppTestSupport.waitFor(() -> text(stripe, R.id.comic_page_number).equals("1 / 3"));
        WebView first = stripe.findViewById(R.id.comic_panel_webview_one);
        String url = shadowOf(first).getLastLoadedUrl();
        assertTrue(url, url.endsWith("/2/c2e1b1.png") && new File(url.substring("file://".length())).isFile());
        // Page 1 fills its second panel with c2e1b2.png.
        assertTrue(shadowOf((WebView) stripe.findViewById(R.id.comic_panel_webview_two)).getLastLoadedUrl().endsWith("c2e1b2.png"));

        View panel = (View) first.getParent();
        // A 250 px leftward fling goes to the next page, and the same distance rightward goes
        // back.
        fling(panel, 300, 50);
        assertEquals("2 / 3", text(stripe, R.id.comic_page_number));
        fling(panel, 50, 300);
        assertEquals("1 / 3", text(stripe, R.id.comic_page_number));
        // A short sideways drift is no swipe.
        fling(panel, 300, 240);
        assertEquals("1 / 3", text(stripe, R.id.comic_page_number));

        SeekBar seekBar = stripe.findViewById(R.id.comic_panel_navigator);
        long t = SystemClock.uptimeMillis();
        // A touch at the seek bar's right edge (width − 1) jumps to the last page, whose first
        // panel then loads c2e2b2.png.
        seekBar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, seekBar.getWidth() - 1, 10, 0));
        seekBar.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, seekBar.getWidth() - 1, 10, 0));
        assertEquals("3 / 3", text(stripe, R.id.comic_page_number));
        assertTrue(shadowOf(first).getLastLoadedUrl().endsWith("c2e2b2.png"));

        View next = stripe.findViewById(R.id.nextComicButton);
        // On the last page the next-episode button appears, and reaching that page marks the comic
        // read.
        AppTestSupport.waitFor(() -> next.getVisibility() == View.VISIBLE);
        assertTrue(new ComicRepository(DatabaseManager.getInstance()).getAllComics().get(1).isAlreadyRead());
        // The button replaces the viewer with episode 3.
        next.performClick();
        AppTestSupport.waitFor(() -> text(activity.getSupportFragmentManager().findFragmentByTag("ComicStripeFragment").getView(),
                R.id.comic_panel_tv_title).equals("3 : Reise nach Europa"));
        // The next episode took the place of the one read: back leads to the list, which marks it.
        activity.onBackPressed();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("ComicStripeFragment"));
        // Row 2, episode 2, now shows both the read icon and the offline icon from its download.
        assertTrue(shows(row(2), R.id.read_status_icon) && shows(row(2), R.id.offline_status_icon));
    }

    @Test
    public void helpButtonShowsTheComicsProtagonists() {
        // Opens episode 2 so that the header help belongs to the viewer.
        openComic(2);
        activity.findViewById(R.id.btn_header_help).performClick();
        // Waits until the dialog holds two protagonist rows; each row is a LinearLayout whose
        // child 1 is the description text.
        AppTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.protagonist_overview_container)).getChildCount() == 2);
        ViewGroup rows = ShadowDialog.getLatestDialog().findViewById(R.id.protagonist_overview_container);
        assertEquals("Anna ist neugierig und fragt immer nach.", ((TextView) ((LinearLayout) rows.getChildAt(0)).getChildAt(1)).getText().toString());
        assertEquals("Ben sammelt Unterschriften für den Park.", ((TextView) ((LinearLayout) rows.getChildAt(1)).getChildAt(1)).getText().toString());
    }
}
