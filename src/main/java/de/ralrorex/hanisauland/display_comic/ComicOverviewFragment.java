/*
 * Shows the comic list in a RecyclerView through ComicAdapter, loads all comics when its view is
 * created and reloads by topic through filterData, passing every result through renderComics.
 * Choosing a comic first requires both external-storage permissions. An offline comic is then
 * shown directly; any other comic is downloaded, its row marked offline, and shown once the
 * download completes. The instance is retained, and onDestroyView saves scroll position, order,
 * topic and filtered list into fields that renderComics applies on the next load. onDetach
 * unsubscribes each of the three use cases it has created.
 */
package de.ralrorex.hanisauland.display_comic;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import de.ralrorex.hanisauland.R;
import de.ralrorex.hanisauland.common.DefaultSubscriber;
import de.ralrorex.hanisauland.handle_data.DatabaseManager;
import de.ralrorex.hanisauland.handle_data.comic.DownloadComicUseCase;
import de.ralrorex.hanisauland.util.AndroidUtil;
import de.ralrorex.hanisauland.util.Connection;

import java.util.Collections;
import java.util.List;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

public class ComicOverviewFragment extends Fragment implements OnComicSelectedListener {
    /**
     * Request code sent with the storage permission request in onComicSelected.
     */
    private static final int COMIC_STORAGE_PERMISSION = 5241;
    private static String TAG = "ComicOverviewFragment";
    /**
     * State saved in onDestroyView and read by renderComics: scroll position (0 means nothing to
     * restore), order, topic title and the last filtered list.
     */
    private int COMIC_SCROLL_POSITION_ARGS = 0;
    private boolean COMIC_ORDER_DESC_ARGS = true;
    private String COMIC_THEMA_ARGS = "Alle Folgen";
    /**
     * Non-null only between onDestroyView and the next renderComics call, which takes it and sets
     * it back to null so it is applied once.
     */
    private List<Comic> COMIC_FILTERED_COLLECTION_ARGS;

    @BindView(R.id.rv_film_collection)
    RecyclerView collectionView;
    private ComicAdapter comicAdapter;
    private View root;
    private DownloadComicUseCase downloadComicUseCase;
    private GetAllComicsUseCase getAllComicsUseCase;
    private GetComicsByThemaUseCase getComicsByThemaUseCase;
    private ComicFragmentListener comicFragmentListener;
    private Comic selectedComic;
    /**
     * Last list delivered by a topic query, kept so onDestroyView can save it.
     */
    private List<Comic> filteredComicCollection;
    private String filterString;
    /**
     * Copied into COMIC_ORDER_DESC_ARGS after each non-empty topic result that reaches the filter
     * listener.
     */
    private boolean descOrderStatus = true;
    private ThemenFilter.OnThemenFilterListener mFilterListener;

    LinearLayoutManager layoutManager;

    public List<Comic> getFilteredComicCollection() {
        return filteredComicCollection;
    }

    public void setFilteredComicCollection(List<Comic> filteredComicCollection) {
        this.filteredComicCollection = filteredComicCollection;
    }

    public boolean isDescOrderStatus() {
        return descOrderStatus;
    }

    public void setDescOrderStatus(boolean descOrderStatus) {
        this.descOrderStatus = descOrderStatus;
    }

    public String getFilterString() {
        return filterString;
    }

    public void setFilterString(String filter) {
        this.filterString = filter;
    }

    public static ComicOverviewFragment newInstance() {
        ComicOverviewFragment fragment = new ComicOverviewFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps the saved-state fields across configuration changes while
        // the view is rebuilt.
        setRetainInstance(true);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.comic_film_overview_fragment, container, false);
        ButterKnife.bind(this, root);

        // Each new view gets a new adapter titled with all comics and marked descending;
        // renderComics reapplies any saved order.
        comicAdapter = new ComicAdapter(getContext(), "Alle Folgen");
        comicAdapter.setOnComicSelectedListener(this);
        comicAdapter.setComicOrderStatus(true);
        layoutManager
                = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        collectionView.setLayoutManager(layoutManager);
        collectionView.setScrollbarFadingEnabled(true);
        collectionView.setHasFixedSize(true);
        collectionView.setAdapter(comicAdapter);

        getComicsByThemaUseCase = new GetComicsByThemaUseCase(DatabaseManager.getInstance());
        getAllComicsUseCase = new GetAllComicsUseCase(DatabaseManager.getInstance());
        // The initial load uses the unfiltered subscriber, so its result never becomes the
        // filtered collection.
        getAllComicsUseCase.execute(new ComicSubscriber());

        return root;
    }

    private void renderComics(List<Comic> comicList) {
        // An empty result shows a notice, cancelled after 3 s instead of running LENGTH_LONG. After
        // an empty topic the fragment then falls back to all comics.
        if (comicList.size() == 0) {
            final Toast toast = Toast.makeText(getContext(), R.string.status_comics_not_found, Toast.LENGTH_LONG);
            toast.show();

            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    toast.cancel();
                }
            }, 3000);

            // An empty result always resets the adapter flag to descending.
            comicAdapter.setComicOrderStatus(true);
            // After an empty topic, starts a new query of all comics whose result calls
            // renderComics again. An empty result of all comics is not queried again.
            if (getFilterString() != null && !getFilterString().equals("Alle Folgen")) filterData("Alle Folgen");
        } else if (this.COMIC_SCROLL_POSITION_ARGS > 0) {
            //check if their resume scroll position
            LinearLayoutManager llm = (LinearLayoutManager) collectionView.getLayoutManager();
            // The restore happens only for a non-empty result, before the data reaches the
            // adapter; resetting the position to 0 stops later loads from jumping back.
            llm.scrollToPositionWithOffset(COMIC_SCROLL_POSITION_ARGS, 0);
            COMIC_SCROLL_POSITION_ARGS = 0;
        }

        //sync the current order status to adapter
        if (!COMIC_ORDER_DESC_ARGS && COMIC_FILTERED_COLLECTION_ARGS == null) {
            // With no saved filtered list, a saved ascending order reverses the delivered list in
            // place and sets the adapter flag to match. This check runs on every load, not only
            // the first after a restore.
            Collections.reverse(comicList);
            comicAdapter.setComicOrderStatus(false);
        }

        if (COMIC_FILTERED_COLLECTION_ARGS != null) {
            List<Comic> COMIC_FILTERED_COLLECTION_ARGS = this.COMIC_FILTERED_COLLECTION_ARGS;
            // Taken and cleared before use, so only the first load after a restore shows the saved
            // topic title and saved list, in place of the list just delivered.
            this.COMIC_FILTERED_COLLECTION_ARGS = null;
            if (!COMIC_ORDER_DESC_ARGS) {
                Collections.reverse(COMIC_FILTERED_COLLECTION_ARGS);
            }
            comicAdapter.setTitle(COMIC_THEMA_ARGS);
            comicAdapter.addComicCollection(COMIC_FILTERED_COLLECTION_ARGS);
        }
        else
            comicAdapter.addComicCollection(comicList);

    }

    @Override
    public void onComicSelected(Comic comic) {
        this.selectedComic = comic;
        // Both write and read permissions must be granted; if either is missing, both are
        // requested and the chosen comic stays in selectedComic with nothing else started here.
        if (ContextCompat.checkSelfPermission(getContext(),
                WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(getContext(),
                READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED

                ) {
            ActivityCompat.requestPermissions(getActivity(), new String[]{WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE},
                    COMIC_STORAGE_PERMISSION);
        } else {
            prepareComic();
        }
    }

    private void prepareComic() {
        // An offline comic skips the download and is shown at once.
        if (selectedComic.isOfflineAvailable()) {
            tellComicActivityShow();
        } else {
            startDownload();
        }
    }

    private void tellComicActivityShow() {
        // Does nothing if the host does not implement ComicFragmentListener or onDetach has
        // cleared it. The comic is always reported as offline-available, since this runs only for
        // an offline comic or after a completed download.
        if (selectedComic != null && comicFragmentListener != null) {
            comicFragmentListener.showComic(selectedComic, true);
        }
    }

    private void startDownload() {
        // Downloads only when Connection permits; the loader shown below is hidden by the download
        // subscriber's onError.
        if (Connection.isConnectionPermitted()) {
            downloadComicUseCase = new DownloadComicUseCase(getContext());
            downloadComicUseCase.execute(new DownloadComicSubscriber(), selectedComic);
            if (getContext() instanceof Activity) {
                AndroidUtil.showLoader((Activity) getContext());
            }
        } else {
            Toast.makeText(getContext(), R.string.status_no_connection_no_comics, Toast.LENGTH_LONG).show();
        }
    }

    public void filterData(String filter) {
        // Title and filter string change before the query starts, so they already show the new
        // topic while the result is pending. The topic "Alle Folgen" is sent to the use case as an
        // empty filter.
        comicAdapter.setTitle(filter);
        setFilterString(filter);
        if (filter.equals("Alle Folgen")) filter = "";

        if (getComicsByThemaUseCase != null) {
            getComicsByThemaUseCase.execute(filter, new ComicSubscriber(true));
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        //Save the current scroll position, order, topic and filtered list of the comic view
        this.COMIC_SCROLL_POSITION_ARGS = ((LinearLayoutManager) collectionView.getLayoutManager()).findFirstVisibleItemPosition();
        this.COMIC_ORDER_DESC_ARGS = comicAdapter.isComicOrderDesc();
        this.COMIC_THEMA_ARGS = getFilterString();
        this.COMIC_FILTERED_COLLECTION_ARGS = getFilteredComicCollection();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The host is kept as a listener only if it implements the interface; otherwise comic
        // selections, or filter results below, are not reported to it.
        if (context instanceof ComicFragmentListener) {
            comicFragmentListener = (ComicFragmentListener) context;
        }
        if (context instanceof ThemenFilter.OnThemenFilterListener) {
            mFilterListener = (ThemenFilter.OnThemenFilterListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();

        if (getAllComicsUseCase != null) {
            getAllComicsUseCase.unsubscribe();
        }

        if (getComicsByThemaUseCase != null) {
            getComicsByThemaUseCase.unsubscribe();
        }

        if (downloadComicUseCase != null) {
            downloadComicUseCase.unsubscribe();
        }

        // Only the comic listener is cleared here; mFilterListener keeps its reference.
        if (comicFragmentListener != null) comicFragmentListener = null;
    }

    /**
     * One per download: onNext marks the row offline in the adapter, onCompleted shows the comic,
     * onError hides the loader and shows an error toast.
     */
    private class DownloadComicSubscriber extends DefaultSubscriber<Comic> {
        @Override
        public void onError(Throwable e) {
            super.onError(e);
            Log.d(ComicOverviewFragment.class.getSimpleName(), "Error during download a episode");
            if (getContext() instanceof Activity) {
                AndroidUtil.hideLoader((Activity) getContext());
            }
            Toast.makeText(getContext(), R.string.error_comic_load, Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onNext(Comic comic) {
            // The delivered comic must equal one already in the adapter's list, as
            // setComicOfflineAvailable requires.
            comicAdapter.setComicOfflineAvailable(comic);
        }

        @Override
        public void onCompleted() {
            tellComicActivityShow();
        }
    }


    /**
     * Delivers query results to renderComics; isFilter marks results of topic queries, which are
     * also stored as the filtered collection.
     */
    private class ComicSubscriber extends DefaultSubscriber<List<Comic>> {

        private boolean isFilter;

        public ComicSubscriber() {
            this(false);
        }

        public ComicSubscriber(boolean isFilter) {
            this.isFilter = isFilter;
        }

        @Override
        public void onNext(List<Comic> comicList) {
            renderComics(comicList);

            // Stores the same list object renderComics received, which it may just have reversed
            // in place, and stores empty results too.
            if (isFilter) setFilteredComicCollection(comicList);

            // Only a non-empty topic result with a filter listener present is reported and updates
            // the saved order from descOrderStatus.
            if(comicList.size() > 0 && mFilterListener != null && isFilter) {
                mFilterListener.onFilterSuccess();
                COMIC_ORDER_DESC_ARGS = isDescOrderStatus();
            }
        }
    }
}
