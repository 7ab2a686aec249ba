/*
 * Decides which content areas are due for a sync, runs their use cases and notifies one listener
 * when all of them have ended. checkSync or forceSync calls prepareSync, which checks the
 * connection and compares each area's days since its last sync with a resource interval. It adds
 * the matching sync and clean-up use cases to the static pipeline, and startNextSync then executes
 * every use case with its own SyncSubscriber. All state is static, so every subscriber raises the
 * shared counter, and the one that makes it equal to the pipeline size clears the pipeline and
 * calls the listener.
 */
package de.ralrorex.hanisauland.handle_data.sync;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;
import android.widget.Toast;

import de.ralrorex.hanisauland.R;
import de.ralrorex.hanisauland.common.DefaultSubscriber;
import de.ralrorex.hanisauland.common.UseCase;
import de.ralrorex.hanisauland.handle_data.DatabaseManager;
import de.ralrorex.hanisauland.handle_data.calendar.SyncCalendarUseCase;
import de.ralrorex.hanisauland.handle_data.comic.SyncComicUseCase;
import de.ralrorex.hanisauland.handle_data.lexicon.SyncLexiconIntroUseCase;
import de.ralrorex.hanisauland.handle_data.lexicon.SyncLexiconQuestionUseCase;
import de.ralrorex.hanisauland.handle_data.lexicon.SyncLexiconUseCase;
import de.ralrorex.hanisauland.util.Connection;

import java.util.ArrayList;
import java.util.List;

 public class SyncHandler {

    private static final String TAG = "SyncHandler";

    private static final int DEFAULT_INTERVAL_DAYS = 30;

    /**
     * Counts the use cases that have ended, whether they completed or failed; it is reset to 0 in
     * prepareSync before the pipeline is filled.
     */
    private static int syncFinished;

    /**
     * Holds the use cases of the current run; its size is the target that syncFinished must reach.
     */
    private static List<UseCase> pipeline = new ArrayList<>();

    /**
     * A single listener shared by all runs. forceSync always replaces it, while checkSync replaces
     * it only when the context implements the interface; otherwise the previous listener stays.
     */
    private static OnSyncCompletedListener mListsner;
    /**
     * Set in prepareSync and used only to log the duration of the run.
     */
    private static long startSyncTime;

    private static SyncSubscriber syncSubscriber = new SyncSubscriber();


    public interface OnSyncCompletedListener {

        void syncCompleted();
    }


    /**
     * Resetting the time stamps in the database causes a full sync
     * at the next sync check
     */
    public static void resetSyncDates(DatabaseManager databaseManager) {

        // Every APIS constant except DELETE is reset, so every content area counts as long
        // unsynced at the next check.
        SyncRepository repository = new SyncRepository(databaseManager);
        repository.resetSync(SyncRepository.APIS.COMIC);
        repository.resetSync(SyncRepository.APIS.CALENDAR);
        repository.resetSync(SyncRepository.APIS.LEXICON);
        repository.resetSync(SyncRepository.APIS.LEXICON_INTRO);
        repository.resetSync(SyncRepository.APIS.LEXICON_QUESTION);


    }

    /**
     * To initiate a sync simply call this method
     */
    public static void checkSync(Context context) {

        Log.d(TAG, "--checkSync--");

        // Only a context that implements the listener interface is registered; otherwise any
        // earlier listener is kept.
        if (context instanceof OnSyncCompletedListener) {
            mListsner = (OnSyncCompletedListener) context;
        }

        prepareSync(context, false);
    }

    public static void forceSync(Context context, OnSyncCompletedListener listener) {

        mListsner = listener;

        prepareSync(context, true);
    }

    private static void prepareSync(Context context, boolean enforceSync) {

        if (!Connection.isConnectionPermitted()) {

            if (Connection.isConnectedMobile()) {
                Log.d(TAG, "No internet mobile permission. Skip sync");
                Toast.makeText(context, R.string.status_no_mobile_connection, Toast.LENGTH_LONG).show();
            } else {
                Log.d(TAG, "No internet connection. Skip sync");
                Toast.makeText(context, R.string.status_connection_lost_short, Toast.LENGTH_LONG).show();
            }

            // The listener is still notified, so a caller waiting for the sync does not wait
            // forever when no network is allowed.
            if (mListsner != null) {
                mListsner.syncCompleted();
            }

            return;
        }

        Resources res = context.getResources();

        startSyncTime = System.currentTimeMillis();

        // Resetting before the checks below makes every area due. It also means the use cases that
        // send the stored timestamp request everything since the reset point.
        if (enforceSync) {
            //delete time stamps for complete sync
            resetSyncDates(DatabaseManager.getInstance());
        }

        SyncRepository repository = new SyncRepository(DatabaseManager.getInstance());

        // The counter must restart before any use case can finish, or the size comparison in
        // SyncSubscriber would count the ends of an earlier run.
        syncFinished = 0;

        // An area is due when its whole days since the last sync reach its interval. For example,
        // 30 days elapsed with an interval of 30 gives 30 >= 30. Each sync use case is added
        // before its clean-up use case.
        if ((enforceSync) || (repository.lastSyncInDays(SyncRepository.APIS.COMIC) >= getAPISyncIntervalInDays(SyncRepository.APIS.COMIC, res))) {
            pipeline.add(new SyncComicUseCase(DatabaseManager.getInstance(), context));
            pipeline.add(new CleanOldDatabaseEntriesUseCase(CleanOldDatabaseEntriesUseCase.CLEAN_SCOPE.COMIC));
        }

        if ((enforceSync) || (repository.lastSyncInDays(SyncRepository.APIS.LEXICON) >= getAPISyncIntervalInDays(SyncRepository.APIS.LEXICON, res))) {
            pipeline.add(new SyncLexiconUseCase(DatabaseManager.getInstance()));
            pipeline.add(new CleanOldDatabaseEntriesUseCase(CleanOldDatabaseEntriesUseCase.CLEAN_SCOPE.LEXICON));
        }

        if ((enforceSync) || (repository.lastSyncInDays(SyncRepository.APIS.CALENDAR) >= getAPISyncIntervalInDays(SyncRepository.APIS.CALENDAR, res))) {
            pipeline.add(new SyncCalendarUseCase(DatabaseManager.getInstance()));
            pipeline.add(new CleanOldDatabaseEntriesUseCase(CleanOldDatabaseEntriesUseCase.CLEAN_SCOPE.CALENDAR));
        }

        if ((enforceSync) || (repository.lastSyncInDays(SyncRepository.APIS.LEXICON_INTRO) >= getAPISyncIntervalInDays(SyncRepository.APIS.LEXICON_INTRO, res))) {
            pipeline.add(new SyncLexiconIntroUseCase(DatabaseManager.getInstance()));
        }

        if ((enforceSync) || (repository.lastSyncInDays(SyncRepository.APIS.LEXICON_QUESTION) >= getAPISyncIntervalInDays(SyncRepository.APIS.LEXICON_QUESTION, res))) {
            pipeline.add(new SyncLexiconQuestionUseCase(DatabaseManager.getInstance()));
        }

        startNextSync();
    }

    private static void startNextSync() {


        // With nothing due, the listener is told at once, since no subscriber will ever reach the
        // completion count.
        if (pipeline.size() == 0) {
            if (mListsner != null) {
                mListsner.syncCompleted();
            }
        }

        // Use cases are started in list order, each with a fresh SyncSubscriber; all of the
        // subscribers share the static counter.
        for (UseCase uc : pipeline) {
            uc.execute(new SyncSubscriber());
        }
    }


    /**
     * Unsubscribes all use cases of the pipeline and clears it
     */
    public static synchronized void interruptOrResetSync() {

        // Every use case is asked to drop its subscription before the list is emptied.
        for (UseCase uc : pipeline) {
            uc.unsubscribe();
        }

        pipeline.clear();
    }


    /**
     * @return stored day interval to sync certain api
     */
    private static int getAPISyncIntervalInDays(SyncRepository.APIS api, Resources res) {

        // Each due check reads its interval from an integer resource. DELETE has no case here and
        // gets DEFAULT_INTERVAL_DAYS.
        switch (api) {

            case LEXICON:
                return res.getInteger(R.integer.lexicon_terms_interval);
            case CALENDAR:
                return res.getInteger(R.integer.calendar_interval);
            case COMIC:
                return res.getInteger(R.integer.comic_episodes_interval);
            case LEXICON_INTRO:
                return res.getInteger(R.integer.lexicon_intro_interval);
            case LEXICON_QUESTION:
                return res.getInteger(R.integer.lexicon_questions_interval);
        }

        return DEFAULT_INTERVAL_DAYS;
    }


    private static class SyncSubscriber extends DefaultSubscriber {

        /**
         * A failed use case counts like a finished one, so the run still ends once.
         */
        @Override
        public void onError(Throwable e) {

            Log.d(TAG, "Something went wrong during the sync");
            e.printStackTrace();

            // Delegating to onCompleted means an error raises the same shared counter.
            onCompleted();
        }

        @Override
        public void onCompleted() {

            // Compared with the pipeline size, so the run ends when the last use case reports. For
            // example, when comic, lexicon and calendar are due with their clean-ups, that is the
            // sixth of six.
            syncFinished++;

            if (pipeline.size() == syncFinished) {

                // Clearing here lets the next prepareSync start from an empty pipeline.
                interruptOrResetSync();

                // Milliseconds since prepareSync, divided by 1000.0 for the log; for example, 2500
                // ms shows as 2.5 sec.
                long syncTime =  System.currentTimeMillis() - startSyncTime;

                if (mListsner != null) {
                    mListsner.syncCompleted();
                }

                Log.d(TAG, "Sync finished in " + syncTime / 1000.0 + "  sec");
            }
        }
    }
}
