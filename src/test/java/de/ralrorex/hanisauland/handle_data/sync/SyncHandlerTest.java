package de.ralrorex.hanisauland.handle_data.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import de.ralrorex.hanisauland.AppTestSupport;
import de.ralrorex.hanisauland.handle_data.DatabaseManager;
import de.ralrorex.hanisauland.handle_data.comic.ComicRepository;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SyncHandlerTest {

    private StubServer server;

    @Before
    public void startServer() throws Exception {
        server = AppTestSupport.startServer();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void firstStartFillsTheDatabase() {
        AppTestSupport.syncAtStart();
        ComicRepository comics = new ComicRepository(DatabaseManager.getInstance());
        assertEquals(3, comics.getAllComics().size());
        assertTrue(comics.getAllComics().get(0).isOfflineAvailable());
    }
}
