/*
 * Fetches comic metadata changed since the stored comic sync timestamp, downloads again any
 * offline comics whose version grew, stores all received comics and marks the comic sync complete.
 * The timestamp is read when the Observable is built; the rest runs in the map steps once it is
 * subscribed.
 */
package de.ralrorex.hanisauland.handle_data.comic;

import android.content.Context;

import de.ralrorex.hanisauland.common.UseCase;
import de.ralrorex.hanisauland.display_comic.Comic;
import de.ralrorex.hanisauland.handle_data.DatabaseManager;
import de.ralrorex.hanisauland.handle_data.FileManager;
import de.ralrorex.hanisauland.handle_data.HTTPClient;
import de.ralrorex.hanisauland.handle_data.JsonWrapper;
import de.ralrorex.hanisauland.handle_data.comic.models.ComicData;
import de.ralrorex.hanisauland.handle_data.sync.SyncRepository;

import java.io.File;
import java.util.List;

import rx.Completable;
import rx.Observable;
import rx.exceptions.Exceptions;

/**
 * Domain Layer
 * <p/>
 * Sync new ComicFiles
 */

public class SyncComicUseCase extends UseCase {
    private final ComicRepository repository;
    private final SyncRepository syncRepository;
    private final FileManager fileManager;
    private Context context;

    public SyncComicUseCase(DatabaseManager manager,Context context) {
        this.repository = new ComicRepository(manager);
        syncRepository = new SyncRepository(manager);
        fileManager = new FileManager();
        this.context=context;
    }

    @Override
    protected Observable buildUseCaseObservable() {
        // The second map creates a Completable and subscribes to it at once, so the comic work
        // runs inside that map step and the Observable emits the resulting Subscription.
        return Observable.just(syncRepository.getTimeStamp(SyncRepository.APIS.COMIC))
                .map(timestamp -> {
                    try {
                        return HTTPClient.getInstance().getComicData(timestamp);
                    } catch (Exception e) {
                        throw Exceptions.propagate(e);
                    }
                })
                .map(stream -> Completable.create(subscriber -> {
                    List<ComicData> comics = JsonWrapper.transformList(stream, ComicData.class);
                    List<Comic> currentComics = repository.getAllComics();
                    for (ComicData comicData : comics) {
                        // Only comics already stored are considered, and only offline ones with a
                        // higher version are downloaded again; the stored version is still the old
                        // one here because insertOrReplaceComic runs after the loop.
                        if (currentComics.contains(comicData)) {
                            Comic currentComic = currentComics.get(currentComics.indexOf(comicData));
                            if (currentComic.isOfflineAvailable() && comicData.getVersion() > currentComic.getVersion()) {
                                updateAvailableComic(comicData);
                            }
                        }
                    }
                    // If updateAvailableComic threw, this line and setSyncCompleted are not
                    // reached, so the sync is not marked completed.
                    repository.insertOrReplaceComic(comics);
                    syncRepository.setSyncCompleted(SyncRepository.APIS.COMIC);
                })
                .subscribe());
    }

    private void updateAvailableComic(ComicData data) {
        File zipFile;
        // Old files are deleted before downloading, so a failed download leaves no files and the
        // catch clears the offline flag.
        fileManager.deleteComicFiles(data.getEpisode() );
        try {
            zipFile = HTTPClient.getInstance().getComicZipFile(context, data.getZipFile(), data.getEpisode() );
            fileManager.unpackZip(zipFile, data.getEpisode() + "");
            repository.setOfflineStatus(data.getId(), fileManager.isComicFileAvailable(data.getEpisode() ));
            repository.saveComicPanels(fileManager.getComicPanels(data.getEpisode(), data.getId()));
        } catch (Exception e) {
            fileManager.deleteComicFiles(data.getEpisode() );
            repository.setOfflineStatus(data.getId(), false);
            throw Exceptions.propagate(e);
        }
    }


}
