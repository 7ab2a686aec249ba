package de.ralrorex.hanisauland.handle_data.sync;

import android.util.Log;

import de.ralrorex.hanisauland.common.UseCase;
import de.ralrorex.hanisauland.display_comic.Comic;
import de.ralrorex.hanisauland.handle_data.DatabaseManager;
import de.ralrorex.hanisauland.handle_data.FileManager;
import de.ralrorex.hanisauland.handle_data.HTTPClient;
import de.ralrorex.hanisauland.handle_data.Repository;
import de.ralrorex.hanisauland.handle_data.calendar.CalendarRepository;
import de.ralrorex.hanisauland.handle_data.comic.ComicRepository;
import de.ralrorex.hanisauland.handle_data.lexicon.LexiconRepository;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

import rx.Completable;
import rx.Observable;
import rx.exceptions.Exceptions;

/**
 * This Use Cases handles all the API calls to delete from local database
 * contents that are not anymore available in original database.
 * Therefore it fetches all IDs from local database, if available, compares it
 * with server database and deletes local entries that are not on server anymore.
 */
public class CleanOldDatabaseEntriesUseCase extends UseCase {

    private HTTPClient http = HTTPClient.getInstance();

    private SyncRepository syncRepository = new SyncRepository(DatabaseManager.getInstance());

    private final FileManager fileManager = new FileManager();

    /**
     * Determines which repository is cleaned up
     */
    private CLEAN_SCOPE scope;


    /**
     * The string in each constant, not the constant name, is what toString returns and what is
     * sent to the server as the scope.
     */
    public enum CLEAN_SCOPE {
        LEXICON("lexicon"),
        CALENDAR("calendar"),
        COMIC("comic");

        private final String scope;

        CLEAN_SCOPE(String scope) {
            this.scope = scope;
        }

        @Override
        public String toString() {
            return scope;
        }
    }


    public CleanOldDatabaseEntriesUseCase(CLEAN_SCOPE scope) {
        this.scope = scope;
    }


    @Override
    protected Observable buildUseCaseObservable() {

        Repository repository = getRepository();

        /*
         *   1. get all IDs from local database
         *   2. ask the server which of these IDs were deleted
         *   3. in case of comics delete the files of deleted episodes
         *   4. delete entries with deleted IDs from local database
         */
        return Observable.fromCallable(repository::getCurrentIds)
                .map(ids -> {
                    try {
                        // The server answers with the IDs deleted on its side; this array feeds
                        // both the file and the row deletion.
                        return http.getDeletedObjects(scope.toString(), ids);
                    } catch (Exception e) {
                        throw Exceptions.propagate(e);
                    }
                }).map(ids -> Completable.create(subscriber -> {
                    try {

                        if (scope == CLEAN_SCOPE.COMIC) {
                            // Must run before deleteObjects: the episodes are looked up in the
                            // local comic rows, which are gone afterwards.
                            deleteComicFiles(repository, ids);
                        }

                        repository.deleteObjects(ids);

                    } catch (Exception e) {
                        throw Exceptions.propagate(e);
                    }
                })
                        .subscribe())
                .doOnError(Exceptions::propagate);
    }


    private void deleteComicFiles(Repository repository, JSONArray ids) throws JSONException {

        // The cast holds only because this is called solely for the COMIC scope, where
        // getRepository returns a ComicRepository.
        List<Comic> comics = ((ComicRepository)repository).getOfflineAvailableComics();

        int deletedFiles = 0;

        // An empty response deletes nothing and logs 0.
        if (ids.length() > 0) {

            // The deleted comic IDs are read from the first JSONObject only
            JSONArray array = ids.getJSONObject(0).getJSONArray("deleted");

            for (int j = 0; j < array.length(); j++) {
                for (Comic c : comics) {

                    // Each deleted ID must be an Integer in the JSON; every offline comic is
                    // checked against every ID.
                    if ((Integer) array.get(j) == c.getId()) {
                        fileManager.deleteComicFiles(c.getEpisode());
                        deletedFiles++;
                    }
                }
            }
        }

        Log.d("Clean up Database", deletedFiles + " Comics deleted");
    }


    private Repository getRepository() {
        switch (scope) {
            case LEXICON:
                return new LexiconRepository(DatabaseManager.getInstance());
            case CALENDAR:
                return new CalendarRepository(DatabaseManager.getInstance());
            case COMIC:
                return new ComicRepository(DatabaseManager.getInstance());
            // Unreachable while every constant has a case; any other scope falls back to the
            // calendar repository.
            default:
                return new CalendarRepository(DatabaseManager.getInstance());
        }
    }
}
