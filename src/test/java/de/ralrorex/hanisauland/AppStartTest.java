package de.ralrorex.hanisauland;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import de.ralrorex.hanisauland.handle_data.DatabaseManager;
import de.ralrorex.hanisauland.handle_data.sync.SyncRepository;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The Application from the manifest runs onCreate whole: database from the asset, settings with
 * their defaults, and the one sync_status row.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void applicationStartsWithDatabaseAndDefaultSettings() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof HanisaulandApplication);
        SettingsManager.getInstance().reset();
        assertTrue(SettingsManager.getInstance().isAudioEnabled());
        assertFalse(SettingsManager.getInstance().isMobileInternetPermitted());

        SyncRepository sync = new SyncRepository(DatabaseManager.getInstance());
        // Never synced: the shipped row holds 0 ms, so every scope is due.
        assertTrue(sync.lastSyncInDays(SyncRepository.APIS.COMIC) > 10000);
        sync.resetSync(SyncRepository.APIS.LEXICON);
        assertEquals("2015-02-01", sync.getTimeStamp(SyncRepository.APIS.LEXICON));
        assertTrue(sync.lastSyncInDays(SyncRepository.APIS.COMIC) > 10000);
    }
}
