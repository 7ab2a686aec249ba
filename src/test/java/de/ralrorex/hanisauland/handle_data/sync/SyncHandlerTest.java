/*
 * Runs the app's sync against a StubServer that serves a per-test copy of its data folder, then
 * checks rows in the database, the sync times kept by SyncRepository and comic files on disk.
 * startServer copies the served data into a temporary folder so editData can rewrite a JSON file
 * between syncs, and stopServer ends the server after each test. Syncs start through
 * AppTestSupport or SyncHandler. Each test waits through AppTestSupport.waitFor until a flag set
 * by a listener or subscriber turns true. Helpers count rows, find a comic by id, check stored
 * panels and run a comic download to its end.
 */
package de.ralrorex.hanisauland.handle_data.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.DatabaseUtils;
import android.net.ConnectivityManager;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import de.ralrorex.hanisauland.AppTestSupport;
import de.ralrorex.hanisauland.HanisaulandApplication;
import de.ralrorex.hanisauland.R;
import de.ralrorex.hanisauland.common.DefaultSubscriber;
import de.ralrorex.hanisauland.display_comic.Comic;
import de.ralrorex.hanisauland.display_comic.stripe.model.ComicPanel;
import de.ralrorex.hanisauland.handle_data.DatabaseManager;
import de.ralrorex.hanisauland.handle_data.FileManager;
import de.ralrorex.hanisauland.handle_data.comic.ComicRepository;
import de.ralrorex.hanisauland.handle_data.comic.DownloadComicUseCase;
import de.ralrorex.hanisauland.handle_data.lexicon.LexiconRepository;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.function.Consumer;
import java.util.stream.Stream;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/**
 * The sync as the app starts it, against the stand-in server serving a copy of its data that a
 * test may change between syncs.
 */
@RunWith(RobolectricTestRunner.class)
public class SyncHandlerTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private StubServer server;
    private File data;
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Uses the same DatabaseManager instance as the code under test, so it reads what the sync
     * wrote.
     */
    private final ComicRepository comics = new ComicRepository(DatabaseManager.getInstance());

    @Before
    public void startServer() throws Exception {
        AppTestSupport.resetSettings();
        Path from = new File(StubServer.DEFAULT_DATA_DIR).toPath();
        data = new File(tmp.getRoot(), "data");
        // Files.walk yields the source folder itself first and each directory before its contents,
        // so Files.copy creates every folder, empty, before copying files into it; the root
        // relativizes to an empty path and maps to data itself. try-with-resources closes the
        // walk.
        try (Stream<Path> files = Files.walk(from)) {
            // The method reference turns the stream into an Iterable so a plain loop can call
            // Files.copy, whose checked IOException a forEach lambda could not throw.
            for (Path file : (Iterable<Path>) files::iterator) {
                Files.copy(file, data.toPath().resolve(from.relativize(file).toString()));
            }
        }
        // The server reads the copied folder, so changes made through editData show up in the next
        // sync.
        server = AppTestSupport.startServer(data);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void firstStartFillsTheDatabaseAndStoresTheNewestComic() {
        AppTestSupport.syncAtStart();

        // These counts are those of the served data files, per table and, for the lexicon, per
        // language.
        assertEquals(3, count("SELECT COUNT(*) FROM comic_data"));
        assertEquals(3, count("SELECT COUNT(*) FROM lexicon_data WHERE language = 'de'"));
        assertEquals(2, count("SELECT COUNT(*) FROM lexicon_data WHERE language = 'ar'"));
        assertEquals(3, count("SELECT COUNT(*) FROM calendar_data"));
        assertEquals(1, count("SELECT COUNT(*) FROM lexicon_intro"));
        assertEquals(4, count("SELECT COUNT(*) FROM lexicon_question"));
        SyncRepository sync = new SyncRepository(DatabaseManager.getInstance());
        for (SyncRepository.APIS api : new SyncRepository.APIS[]{SyncRepository.APIS.COMIC, SyncRepository.APIS.LEXICON,
                SyncRepository.APIS.CALENDAR, SyncRepository.APIS.LEXICON_INTRO, SyncRepository.APIS.LEXICON_QUESTION}) {
            // The first sync is expected to store today's time for every listed API, so each reads
            // 0 days; the API name labels a failure.
            assertEquals(api.toString(), 0, sync.lastSyncInDays(api));
        }

        // syncCompleted ran DownloadInitialComicUseCase on the newest comic (episode 3)
        Comic newest = comicWithId(13);
        assertTrue(newest.isOfflineAvailable());
        // The newest comic, id 13, is episode 3, and its four panels must already be on disk after
        // the start-up sync.
        assertPanelsStored(13, 3);
    }

    @Test
    public void forcedSyncUpdatesChangedAndRemovesDeletedEntries() throws Exception {
        AppTestSupport.syncAtStart();
        // The parent folder of comic 13's first panel holds that episode's files; it must exist
        // now, so that its absence later shows the sync removed it.
        File episode3 = new File(comics.getAllComicPanelsById(13).get(0).path).getParentFile();
        assertTrue(episode3.isDirectory());

        // Index 1 and index 2 are positions in the served array; the checks below expect them to
        // be comics 12 and 13.
        editData("comic.json", entries -> {
            ((ObjectNode) entries.get(1)).put("title", "Ein Park für alle Kinder");
            entries.remove(2);
        });
        editData("calendar.json", entries -> entries.remove(2));

        // A one-element array lets the lambda set a flag that waitFor can poll, since a lambda
        // cannot assign a local variable.
        boolean[] completed = {false};
        SyncHandler.forceSync(app, () -> completed[0] = true);
        AppTestSupport.waitFor(() -> completed[0]);

        assertEquals("Ein Park für alle Kinder", DatabaseUtils.stringForQuery(DatabaseManager.getInstance().getReadableDatabase(),
                "SELECT title FROM comic_data WHERE id = 12", null));
        assertEquals(0, count("SELECT COUNT(*) FROM comic_data WHERE id = 13"));
        // Removing comic 13 from the database also deletes its panel folder.
        assertFalse(episode3.exists());
        // The calendar's clean-up asks under the scope "calendar", as the server names it.
        assertEquals(0, count("SELECT COUNT(*) FROM calendar_data WHERE id = 203"));
        assertEquals(2, count("SELECT COUNT(*) FROM calendar_data"));
    }

    @Test
    public void aFailedUseCaseIsNotRunAgainByTheNextSync() throws Exception {
        AppTestSupport.syncAtStart();
        SyncRepository sync = new SyncRepository(DatabaseManager.getInstance());
        // The intro question stored by the first sync is what the end of the test expects to find
        // unchanged.
        String intro = new LexiconRepository(DatabaseManager.getInstance()).getCurrentIntroText().getQuestion();

        // Only the intro is due, and its request fails.
        Path introFile = new File(data, "lexicon_intro.json").toPath();
        // The file is moved rather than deleted so it can be put back below; resetSync on the
        // intro alone makes that one API due.
        Path aside = Files.move(introFile, new File(tmp.getRoot(), "intro.json").toPath());
        sync.resetSync(SyncRepository.APIS.LEXICON_INTRO);
        AppTestSupport.syncAtStart();

        // The intro is back and changed today, but counts as synced: only the calendar is due.
        Files.move(aside, introFile);
        sync.setSyncCompleted(SyncRepository.APIS.LEXICON_INTRO);
        editData("lexicon_intro.json", entries -> ((ObjectNode) entries.get(0)).put("question", "Neu")
                .put("changed", sync.getTimeStamp(SyncRepository.APIS.LEXICON_INTRO)));
        sync.resetSync(SyncRepository.APIS.CALENDAR);
        AppTestSupport.syncAtStart();

        // The new question is not stored: the intro counts as synced and only the calendar was
        // reset, yet the calendar's sync still completes and records today.
        assertEquals(intro, new LexiconRepository(DatabaseManager.getInstance()).getCurrentIntroText().getQuestion());
        assertEquals(0, sync.lastSyncInDays(SyncRepository.APIS.CALENDAR));
    }

    @Test
    public void theDeleteSyncKeepsItsOwnTime() {
        SyncRepository sync = new SyncRepository(DatabaseManager.getInstance());
        sync.resetSync(SyncRepository.APIS.COMIC);
        // Completing DELETE must leave COMIC's reset time alone: COMIC still reads more than 1000
        // days.
        sync.setSyncCompleted(SyncRepository.APIS.DELETE);

        assertEquals(0, sync.lastSyncInDays(SyncRepository.APIS.DELETE));
        assertTrue(sync.lastSyncInDays(SyncRepository.APIS.COMIC) > 1000);
    }

    @Test
    public void withoutPermittedConnectionTheSyncIsSkippedAndTheListenerCalled() {
        AppTestSupport.setNetwork(ConnectivityManager.TYPE_MOBILE);
        // The flag is cleared so that the wait below ends only when the skipped sync still reports
        // that start-up finished.
        HanisaulandApplication.INITIALISATION_FINISHED = false;

        SyncHandler.checkSync(app);
        AppTestSupport.waitFor(() -> HanisaulandApplication.INITIALISATION_FINISHED);

        assertEquals(app.getString(R.string.status_no_mobile_connection), ShadowToast.getTextOfLatestToast());
        assertEquals(0, count("SELECT COUNT(*) FROM comic_data"));
        // The comic API must not count as synced: its time reads more than 10000 days ago.
        assertTrue(new SyncRepository(DatabaseManager.getInstance()).lastSyncInDays(SyncRepository.APIS.COMIC) > 10000);
    }

    @Test
    public void downloadComicStoresItsPanelsAndAFailedDownloadLeavesNoFiles() throws Exception {
        AppTestSupport.syncAtStart();

        // Comic 11 is episode 1; its download must end without error and leave four panels on
        // disk.
        Throwable[] result = download(comicWithId(11));
        assertNull(result[0]);
        assertTrue(comicWithId(11).isOfflineAvailable());
        assertPanelsStored(11, 1);

        // Episode 2's panels vanish from the server: its zip can't be had.
        for (File panel : new File(data, "panels").listFiles((dir, name) -> name.startsWith("c2"))) {
            // Each delete is asserted, so a file left behind cannot pass unnoticed.
            assertTrue(panel.delete());
        }
        result = download(comicWithId(12));
        // A failed download must leave nothing behind: no offline flag, no panel rows, no .zip in
        // the cache folder and no comic file for episode 2.
        assertNotNull(result[0]);
        assertFalse(comicWithId(12).isOfflineAvailable());
        assertTrue(comics.getAllComicPanelsById(12).isEmpty());
        assertEquals(0, app.getCacheDir().list((dir, name) -> name.endsWith(".zip")).length);
        assertFalse(new FileManager().isComicFileAvailable(2));
    }

    /**
     * Runs DownloadComicUseCase as the comic list does; element 0 holds the error, if any.
     */
    private Throwable[] download(Comic comic) {
        // Both arrays are written from the anonymous subscriber; onError sets ended as well, so
        // the wait ends on either path, and a null result means completion.
        Throwable[] result = new Throwable[1];
        boolean[] ended = {false};
        new DownloadComicUseCase(app).execute(new DefaultSubscriber() {
            @Override
            public void onCompleted() {
                ended[0] = true;
            }

            @Override
            public void onError(Throwable e) {
                result[0] = e;
                ended[0] = true;
            }
        }, comic);
        AppTestSupport.waitFor(() -> ended[0]);
        return result;
    }

    /**
     * Every comic checked here is expected to have four panels, each carrying the given episode, a
     * positive width and height, and a path to an existing file.
     */
    private void assertPanelsStored(int comicId, int episode) {
        List<ComicPanel> panels = comics.getAllComicPanelsById(comicId);
        assertEquals(4, panels.size());
        for (ComicPanel panel : panels) {
            assertEquals(episode, panel.episode);
            assertTrue(panel.width > 0 && panel.height > 0);
            assertTrue(new File(panel.path).isFile());
        }
    }

    /**
     * Searches all stored comics; a missing id fails the test with that id instead of returning
     * null.
     */
    private Comic comicWithId(int id) {
        for (Comic comic : comics.getAllComics()) {
            if (comic.getId() == id) {
                return comic;
            }
        }
        throw new AssertionError("no comic " + id);
    }

    /**
     * Reads the whole file as a JSON array, lets the caller change that tree in place, then writes
     * it back over the same file. The file must hold a top-level array or the cast fails.
     */
    private void editData(String name, Consumer<ArrayNode> edit) throws Exception {
        ObjectMapper mapper = new ObjectMapper();
        File file = new File(data, name);
        ArrayNode entries = (ArrayNode) mapper.readTree(file);
        edit.accept(entries);
        mapper.writeValue(file, entries);
    }

    private static long count(String sql) {
        // Returns the first column of the first row, so it fits single-value queries such as
        // SELECT COUNT(*).
        return DatabaseUtils.longForQuery(DatabaseManager.getInstance().getReadableDatabase(), sql, null);
    }
}
