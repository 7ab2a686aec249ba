package de.ralrorex.hanisauland.handle_data;

import android.content.Context;

import de.ralrorex.hanisauland.common.UseCase;
import de.ralrorex.hanisauland.display_comic.Comic;
import de.ralrorex.hanisauland.handle_data.comic.ComicRepository;

import java.io.File;

import rx.Observable;

/**
 * Domain Layer
 * <p/>
 * Stores the newest comic for offline use, unless it is already offline available. Without a
 * comic, or with the newest one already on disk, it completes without a download.
 */
public class DownloadInitialComicUseCase extends UseCase {

    private final Context context;
    private final FileManager fileManager = new FileManager();
    private final ComicRepository repository = new ComicRepository(DatabaseManager.getInstance());

    public DownloadInitialComicUseCase(Context context) {
        this.context = context;
    }

    @Override
    protected Observable buildUseCaseObservable() {
        return Observable.fromCallable(() -> repository.getNewestComic(1))
                .flatMap(comics -> {
                    if (comics.isEmpty() || comics.get(0).isOfflineAvailable()) {
                        return Observable.<Comic>empty();
                    }
                    return Observable.fromCallable(() -> downloadComic(comics.get(0)));
                });
    }

    /**
     * The same steps as DownloadComicUseCase: on any failure after the download the files are
     * removed and the comic is marked not offline available.
     */
    private Comic downloadComic(Comic comic) throws Exception {
        File zipFile = HTTPClient.getInstance().getComicZipFile(context, repository.getZipFileUrl(comic.getId()), comic.getEpisode());
        try {
            fileManager.unpackZip(zipFile, comic.getEpisode() + "");
            repository.setOfflineStatus(comic.getId(), fileManager.isComicFileAvailable(comic.getEpisode()));
            repository.saveComicPanels(fileManager.getComicPanels(comic.getEpisode(), comic.getId()));
            comic.setOfflineAvailable(true);
            return comic;
        } catch (Exception e) {
            fileManager.deleteComicFiles(comic.getEpisode());
            repository.setOfflineStatus(comic.getId(), false);
            throw e;
        }
    }
}
