/*
 * Downloads one comic's zip archive, unpacks it and records the result in the repository,
 * optionally first deleting the comic downloaded earliest once ten or more are stored offline.
 * execute stores the comic and the deleteOldest choice in fields before the base class builds the
 * Observable, so buildUseCaseObservable reads them then. A failed unpack removes partial files and
 * clears the offline status before the error is passed on.
 */
package de.ralrorex.hanisauland.handle_data.comic;

import android.content.Context;

import de.ralrorex.hanisauland.common.UseCase;
import de.ralrorex.hanisauland.display_comic.Comic;
import de.ralrorex.hanisauland.handle_data.DatabaseManager;
import de.ralrorex.hanisauland.handle_data.FileManager;
import de.ralrorex.hanisauland.handle_data.HTTPClient;

import rx.Completable;
import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.exceptions.Exceptions;
import rx.schedulers.Schedulers;

/**
 * Domain Layer
 * <p/>
 * Download the ComicFile and decide, if the oldest has to be deleted for offline use
 */

public class DownloadComicUseCase extends UseCase {


    private Comic comic;
    /**
     * Starts true and is changed only by the three-argument execute, so the two-argument form
     * keeps whatever the last call set.
     */
    private boolean deleteOldest=true;
    private FileManager fileManager;
    private ComicRepository repository = new ComicRepository(DatabaseManager.getInstance());
    private Context context;

    public DownloadComicUseCase(Context context) {
        this.context = context;
        fileManager = new FileManager();
    }

    @Override
    protected Observable buildUseCaseObservable() {
        // Deletion is started with its own subscribe on the io scheduler, separately from the
        // download Observable returned below.
        if (deleteOldest && repository.getOfflineAvailableComicsCount() >= 10) {
            deleteOldes().subscribe();
        }
        return downloadNewComic();
    }


    /**
     * Deletes the files of the oldest offline available comic and updates its offline status
     */

    private Completable deleteOldes() {
        return Completable.create(subscriber -> {
            try {
                Comic comic = repository.getOldestComic();
                fileManager.deleteComicFiles(comic.getEpisode() );
                // Stores the file availability that remains after deletion rather than a fixed
                // false.
                repository.setOfflineStatus(comic.getId(), fileManager.isComicFileAvailable(comic.getEpisode() ));
            } catch (Exception e) {
                throw Exceptions.propagate(e);
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    private Observable downloadNewComic() {
        // Observable.just takes an already computed value, so getZipFileUrl runs when the
        // Observable is built, on the calling thread.
        return Observable.just(repository.getZipFileUrl(comic.getId()))
                .map(zipUrl -> {
                    try {
                        return HTTPClient.getInstance().getComicZipFile(context, zipUrl, comic.getEpisode() );
                    } catch (Exception e) {
                        throw Exceptions.propagate(e);
                    }
                })
                .map(zipFile -> {
                    try {
                        fileManager.unpackZip(zipFile, comic.getEpisode() + "");
                        repository.setOfflineStatus(comic.getId(), fileManager.isComicFileAvailable(comic.getEpisode() ));
                        repository.saveComicPanels(fileManager.getComicPanels(comic.getEpisode() , comic.getId()));
                        comic.setOfflineAvailable(true);
                        return comic;
                    } catch (Exception e) {
                        // Cleanup before rethrowing ensures no half-unpacked comic stays marked
                        // offline.
                        fileManager.deleteComicFiles(comic.getEpisode() );
                        repository.setOfflineStatus(comic.getId(), false);
                        throw Exceptions.propagate(e);
                    }
                });
    }


    public void execute(Subscriber subscriber, Comic comic, boolean deleteOldest) {
        this.comic=comic;
        this.deleteOldest=deleteOldest;
        super.execute(subscriber);
    }

    public void execute(Subscriber subscriber, Comic comic) {
        this.comic=comic;
        super.execute(subscriber);
    }
}
