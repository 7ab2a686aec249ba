/*
 * Turns a comic selection into a ready-to-show comic. A process-wide singleton first checks that
 * both storage permissions are held. It then hands the comic straight to a ComicDownloadListener
 * if it is stored offline, or starts a download whose subscriber later reports to that same
 * listener. init must run before getInstance. Each onComicSelected call brings its own activity
 * and listener, so the singleton keeps no per-selection state.
 */
package de.ralrorex.hanisauland.display_comic;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import de.ralrorex.hanisauland.R;
import de.ralrorex.hanisauland.common.DefaultSubscriber;
import de.ralrorex.hanisauland.handle_data.comic.DownloadComicUseCase;
import de.ralrorex.hanisauland.util.AndroidUtil;
import de.ralrorex.hanisauland.util.Connection;

public class ComicSelectedManager {

    public static final String TAG = "ComicSelectedManager";
    private static ComicSelectedManager instance;
    /**
     * Request code passed to requestPermissions, so the activity's permission result callback can
     * tell this request apart from others.
     */
    private static final int COMIC_STORAGE_PERMISSION = 5241;

    private ComicSelectedManager() {}

    /**
     * Repeat calls return early, so the first instance is kept.
     */
    public static void init() {
        if (instance != null) {
            return;
        }

        instance = new ComicSelectedManager();
    }

    /**
     * Throws instead of creating lazily, so a missing init call fails at the first access.
     */
    public static ComicSelectedManager getInstance() {
        if (instance == null) {
            throw new RuntimeException(TAG + " accessed before initialized");
        }

        return instance;
    }

    /**
     * Both read and write must be granted. If either is missing, both are requested and this call
     * ends without preparing the comic.
     */
    public void onComicSelected(Comic comic, Activity activity, ComicDownloadListener comicDownloadListener) {
        int permissionCheckWrite = ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int permissionCheckRead = ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE);
        if (permissionCheckWrite == PackageManager.PERMISSION_GRANTED && permissionCheckRead == PackageManager.PERMISSION_GRANTED) {
            prepareComic(comic, activity, comicDownloadListener);
        } else {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, COMIC_STORAGE_PERMISSION);
        }
    }

    /**
     * Comics that are available offline skip the network and reach the listener at once.
     */
    private void prepareComic(Comic comic, Activity activity, ComicDownloadListener comicDownloadListener) {
        if (comic.isOfflineAvailable()) {
            tellListenerComicIsReady(comic, comicDownloadListener);
        } else {
            startDownload(comic, activity, comicDownloadListener);
        }
    }

    private void tellListenerComicIsReady(Comic comic, ComicDownloadListener comicDownloadListener) {
        // The null checks let callers pass no listener, in which case nothing is reported.
        if (comic != null && comicDownloadListener != null)  {
            comicDownloadListener.nextComicReady(comic);
        }
    }

    /**
     * The loader is shown only after the download has been started, and only when a connection is
     * permitted. Otherwise a long toast is the only feedback.
     */
    private void startDownload(Comic comic, Activity activity, ComicDownloadListener comicDownloadListener) {
        if (Connection.isConnectionPermitted()) {
            new DownloadComicUseCase(activity).execute(new DownloadComicSubscriber(activity, comicDownloadListener), comic);
            AndroidUtil.showLoader(activity);
        } else {
            Toast.makeText(activity, R.string.status_no_connection_no_next_comic, Toast.LENGTH_LONG).show();
        }
    }

    private class DownloadComicSubscriber extends DefaultSubscriber<Comic> {
        private Context context;
        private ComicDownloadListener comicDownloadListener;

        private DownloadComicSubscriber(Context context, ComicDownloadListener comicDownloadListener) {
            this.context = context;
            this.comicDownloadListener = comicDownloadListener;
        }
        @Override
        public void onError(Throwable e) {
            super.onError(e);
            Log.d(ComicOverviewFragment.class.getSimpleName(), "Error while downloading an episode");
            // hideLoader needs an Activity, so a plain Context leaves the loader as it is. The
            // error toast appears either way.
            if(context instanceof Activity) {
                AndroidUtil.hideLoader((Activity) context);
            }
            Toast.makeText(context, R.string.error_comic_load, Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onNext(Comic comic) {
            tellListenerComicIsReady(comic, comicDownloadListener);
        }

        @Override
        public void onCompleted() {
            if (comicDownloadListener != null) {
                comicDownloadListener.downloadComplete();
            }
        }
    }

    public interface ComicDownloadListener {

        void nextComicReady(Comic comic);
        void downloadComplete();
    }
}
