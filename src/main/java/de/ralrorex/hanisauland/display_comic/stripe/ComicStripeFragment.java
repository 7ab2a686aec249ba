/*
 * Shows one comic as a sequence of pages, each holding up to four panels in WebViews that load
 * local panel files. Panels arrive from GetComicPanelsUseCase in ComicPanelSubscriber,
 * prepareComic groups them into pages, and loadComicPage renders a page. It picks that page's
 * panels, loads each into the WebView slot given by its panel number, and hides the slots the page
 * leaves empty. Swipes and the seek bar both go through loadComicPage. Reaching the last page
 * marks the comic read and looks up the following comic, which the next-comic button then hands to
 * the host listener.
 */
package de.ralrorex.hanisauland.display_comic.stripe;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import butterknife.BindBool;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import de.ralrorex.hanisauland.R;
import de.ralrorex.hanisauland.common.DefaultSubscriber;
import de.ralrorex.hanisauland.custom_views.HanisaulandButton;
import de.ralrorex.hanisauland.display_comic.Comic;
import de.ralrorex.hanisauland.display_comic.ComicFragmentListener;
import de.ralrorex.hanisauland.display_comic.ComicSelectedManager;
import de.ralrorex.hanisauland.display_comic.GetAllComicsUseCase;
import de.ralrorex.hanisauland.display_comic.stripe.model.ComicPanel;
import de.ralrorex.hanisauland.handle_data.DatabaseManager;
import de.ralrorex.hanisauland.handle_data.comic.ComicRepository;
import de.ralrorex.hanisauland.util.AndroidUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * Acts as its own seek bar, swipe and touch listener, so page navigation from each of these
 * sources ends in loadComicPage.
 */
public class ComicStripeFragment extends Fragment implements SeekBar.OnSeekBarChangeListener, ComicSwipeDetector.OnSwipeListener, View.OnTouchListener, ComicSelectedManager.ComicDownloadListener {
    private static final String COMIC_ID_ARGS = "ComicIDArg";
    private static String TAG = "ComicStripeFragment";
    private static final String COMIC_TITLE_ARGS = "ComicTitleArg";
    private static final String NEXT_COMIC_ARGS = "nextComicArg";
    /**
     * Panels of the current comic after prepareComic has set their page and 1-based panel numbers;
     * cleared on detach.
     */
    protected List<ComicPanel> comicPanels = new ArrayList<>();
    /**
     * WebView slots in layout order; slot i shows the panel whose number is i + 1.
     */
    protected List<WebView> comicPanelWebviews = new ArrayList<>();
    private SeekBar pageSeekBar;
    private ComicSwipeDetector swipeDetector;
    /**
     * Set when a seek bar release starts a load and cleared at the end of every loadComicPage
     * call, so another release during that load is ignored.
     */
    private boolean isLoadingComic;
    private View root;
    /**
     * 1-based page now shown; 0 means nothing is shown yet, which lets the first loadComicPage(1)
     * pass its changed-page check.
     */
    private int currentPage = 0;
    private int pageCount;
    private int currentComicId;
    private GetComicPanelsUseCase getComicPanelsUseCase;
    private ComicFragmentListener comicFragmentListener;
    /**
     * Comic following the current one; stays null until the last page is reached and
     * searchForFollowingComic finds one.
     */
    private Comic nextComic;
    private TextView pageTextView;

    @BindView(R.id.nextComicButton) HanisaulandButton nextComicButton;
    /**
     * Selects tablet handling, where pages come with the panel data, or phone handling, where
     * prepareComic builds pages.
     */
    @BindBool(R.bool.isTabletMode) boolean isTabletMode;

    /**
     * Stores only the comic id and a title of the form episode, " : ", title; onCreateView reads
     * both back.
     */
    public static ComicStripeFragment newInstance(Comic selectedComic) {
        Bundle args = new Bundle();
        args.putInt(COMIC_ID_ARGS, selectedComic.getId());
        args.putString(COMIC_TITLE_ARGS, selectedComic.getEpisode() + " : " + selectedComic.getTitle());
        ComicStripeFragment fragment = new ComicStripeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.comic_stripe_content, container, false);

        swipeDetector = new ComicSwipeDetector(getContext());
        swipeDetector.setOnSwipeListener(this);

        pageSeekBar = (SeekBar) root.findViewById(R.id.comic_panel_navigator);

        pageTextView = (TextView) root.findViewById(R.id.comic_page_number);

        pageSeekBar.setOnSeekBarChangeListener(this);
        // Binds nextComicButton and isTabletMode before initComic runs, since prepareComic and
        // rearrangePanels read isTabletMode.
        ButterKnife.bind(this, root);

        // Slots must be collected before any panel loads, because fillWebviews indexes this list.
        initWebViews(root);

        // Without arguments no comic is loaded and the view stays empty.
        if (getArguments() != null) {
            int comicId = getArguments().getInt(COMIC_ID_ARGS);
            String comicTitle = getArguments().getString(COMIC_TITLE_ARGS);
            ((TextView) root.findViewById(R.id.comic_panel_tv_title)).setText(comicTitle);
            initComic(comicId);

            currentComicId = comicId;
        }

        return root;
    }

    /**
     * The panels come back in ComicPanelSubscriber.onNext, which builds the pages and shows page
     * 1.
     */
    protected void initComic(int comicId) {
        getComicPanelsUseCase = new GetComicPanelsUseCase(DatabaseManager.getInstance());
        getComicPanelsUseCase.execute(comicId, new ComicPanelSubscriber());

    }

    /**
     * Does nothing until searchForFollowingComic has found a follower; the selection manager
     * reports back through nextComicReady.
     */
    @OnClick(R.id.nextComicButton)
    public void nextComicButtonOnClick() {
        if (nextComic != null) {
            ComicSelectedManager.getInstance().onComicSelected(nextComic, getActivity(), this);
        }
    }

    @Override
    public void nextComicReady(Comic comic) {
        Toast.makeText(getContext(), "Nächste Folge", Toast.LENGTH_LONG).show();
        tellComicActivityShowNextComic(comic);
    }

    private void tellComicActivityShowNextComic(Comic comic) {
        if (comic != null && comicFragmentListener != null) {
            comicFragmentListener.showComic(comic, false);
        }
    }

    /**
     * Sets page and panel fields in place and returns the same list. Tablets keep the stored
     * numbers. On phones a panel that starts a page stays alone if it is portrait; otherwise the
     * next panel, whatever its orientation, joins it as panel 2. Example for landscape, landscape,
     * portrait, landscape: the first two become page 1 panels 1 and 2, the portrait one is page 2
     * panel 1, the last is page 3 panel 1.
     */
    private List<ComicPanel> prepareComic(List<ComicPanel> comicPanels) {
        if (isTabletMode) {
            return comicPanels;
        }
        // State 2 means the next panel starts a page, state 1 means it completes a pair.
        int state = 2;
        int pageCount = 1;
        int panelCount = 1;

        // On phones two landscape panels share a page, a portrait panel gets a page of its own
        for (ComicPanel comicPanel : comicPanels) {
            switch (state) {
                case 2:
                    if (!comicPanel.isPortait()) {
                        comicPanel.panel = panelCount++;
                        comicPanel.page = pageCount;
                    } else {
                        comicPanel.panel = panelCount;
                        comicPanel.page = pageCount;
                        panelCount = 1;
                        pageCount++;

                        state++;
                    }
                    break;
                case 1:
                    comicPanel.page = pageCount++;
                    comicPanel.panel = panelCount;
                    panelCount = 1;
                    break;
                default:
                    comicPanel.page = pageCount;
                    comicPanel.panel = panelCount++;
                    break;
            }

            // Maps 2 to 1, and 1 or 3 to 2: after a landscape first panel comes a second panel,
            // after a portrait or second panel a new page starts.
            state = (state + 2) % 2 + 1;
        }

        // Orders the whole list by ComicPanel's own comparison.
        Collections.sort(comicPanels);
        return comicPanels;
    }

    /**
     * Counts distinct page numbers across all panels; an empty list gives 0.
     */
    public int getPageCount() {
        Set<Integer> uniquePages = new TreeSet<>();
        for (ComicPanel panel : comicPanels) {
            uniquePages.add(panel.page);
        }
        return uniquePages.size();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host receives showComic calls only if it implements ComicFragmentListener.
        if (context instanceof ComicFragmentListener) {
            comicFragmentListener = (ComicFragmentListener)context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // Stops the panel load before the WebViews are destroyed below.
        if (getComicPanelsUseCase != null) {
            getComicPanelsUseCase.unsubscribe();
        }

        if (comicFragmentListener != null) {
            comicFragmentListener = null;
        }

        comicPanels.clear();

        resetWebviews();

        // After destroy these WebViews must not be rendered into again.
        for (WebView webView : comicPanelWebviews) {
            webView.destroy();
        }
    }

    /**
     * Ignores pages below 1 and the page already shown, which turns swipes past either end into
     * no-ops. Otherwise it hides every slot, renders the page and hides the next-comic button. On
     * the last page it starts the follower lookup and marks the comic read. isLoadingComic is
     * cleared in every case.
     */
    public void loadComicPage(int currentPage) {
        if (currentPage > 0 && currentPage != this.currentPage) {
            this.currentPage = currentPage;
            for (View view : comicPanelWebviews) {
                view.setVisibility(View.GONE);
            }
            setPageStatusText();
            renderPage(this.currentPage);
            // Seek progress is the page minus one; page 3 sits at progress 2.
            pageSeekBar.setProgress(this.currentPage - 1);
            nextComicButton.setVisibility(View.INVISIBLE);
            if (currentPage >= pageCount) {
                prepareGoToNextComic();
                new ComicRepository(DatabaseManager.getInstance()).setReadStatus(currentComicId, true);
            }
        }
        System.gc();
        isLoadingComic = false;
    }

    private void prepareGoToNextComic() {
        GetAllComicsUseCase getAllComicsUseCase = new GetAllComicsUseCase(DatabaseManager.getInstance());
        getAllComicsUseCase.execute(new GetAllComicsSubscriber());
    }

    private class GetAllComicsSubscriber extends DefaultSubscriber<List<Comic>> {
        @Override
        public void onNext(List<Comic> comics) {
            super.onNext(comics);
            searchForFollowingComic(comics);
        }
    }

    /**
     * Takes the comic listed just before the current one as its follower; with the current comic
     * at index 4 the follower is index 3. If the current comic is first or absent, nextComic stays
     * null and the button stays hidden.
     */
    private void searchForFollowingComic(List<Comic> comicList) {
        nextComic = null;
        for (int i = 0; i < comicList.size(); i++) {
            Comic comic = comicList.get(i);
            if (comic.getId() == currentComicId && i > 0) {
                nextComic = comicList.get(--i);
                break;
            }
        }
        if (nextComic != null) {
            nextComicButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Slots are filled before rearrangePanels because the tablet swap reads the panels stored in
     * the slot tags.
     */
    protected void renderPage(int pageNumber) {
        List<ComicPanel> panelsOnThePage = getComicPanelsByPage(pageNumber);
        loadPanelsInWebView(panelsOnThePage);
        rearrangePanels(panelsOnThePage);
    }

    /**
     * Sorted by ComicPanel's comparison, since rearrangePanels reads positions 0 and 1 of this
     * list.
     */
    private List<ComicPanel> getComicPanelsByPage(int pageNumber) {
        List<ComicPanel> comicPanelsResult = new ArrayList<>();

        for (ComicPanel panel : comicPanels) {
            if (panel.page == pageNumber) {
                comicPanelsResult.add(panel);
            }
        }

        Collections.sort(comicPanelsResult);
        return comicPanelsResult;
    }

    private void loadPanelsInWebView(List<ComicPanel> panels) {
        resetWebviews();
        fillWebviews(panels);
    }

    /**
     * Clears each slot's panel tag and makes its container and the container above it visible; the
     * WebView itself stays hidden until its page finishes loading.
     */
    private void resetWebviews() {
        for (WebView webview : comicPanelWebviews) {
            webview.setTag(null);
            ((View) webview.getParent()).setVisibility(View.VISIBLE);
            ((View) webview.getParent().getParent()).setVisibility(View.VISIBLE);
            webview.setVisibility(View.GONE);
        }
    }

    private void fillWebviews(List<ComicPanel> panels) {
        for (ComicPanel panel : panels) {
            // Panel numbers are 1-based slot positions; a number above the layout's slot count
            // throws IndexOutOfBoundsException.
            WebView webview = comicPanelWebviews.get(panel.panel - 1);
            loadWebView(webview, panel);
        }
    }

    private void loadWebView(final WebView webview, ComicPanel panel) {
        // The tag is what scaleToFit and swapPanels later read to know which panel a slot shows.
        webview.setTag(panel);
        webview.loadUrl("file://" + panel.path);
        webview.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageFinished(WebView view, String url) {
                view.setVisibility(View.VISIBLE);
            }
        });

        webview.setWebChromeClient(new WebChromeClient());
        WebSettings webSettings = webview.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(false);
        webSettings.setAllowContentAccess(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        disableLongClick(webview);
        disableScroll(webview);

        // Waits for the next layout pass so the container has real sizes, then removes itself so
        // scaling runs once per registration.
        AndroidUtil.getParentOf(webview).getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                AndroidUtil.getParentOf(webview).getViewTreeObserver().removeOnGlobalLayoutListener(this);

                scaleToFit(webview);
            }
        });

    }

    /**
     * Hides containers of slots the page leaves empty. On tablets the empty count is 4 minus the
     * panel count. With three panels, a portrait first panel sends the third panel to the fourth
     * slot and hides the third slot's container; a portrait second panel hides the fourth slot's
     * container. With one panel the outer container holding the fourth slot is hidden too. On
     * phones the second slot's container is hidden when a single portrait panel fills the page.
     */
    private void rearrangePanels(List<ComicPanel> panels) {
        if (isTabletMode) {
            int panelCounter = 4 - panels.size();
            if (panelCounter == 1) {
                if (panels.get(0).isPortait()) {
                    swapPanels(2, 3);
                    ((View) comicPanelWebviews.get(2).getParent()).setVisibility(View.GONE);
                } else if (panels.get(1).isPortait()) {
                    ((View) comicPanelWebviews.get(3).getParent()).setVisibility(View.GONE);
                }
            } else if (panelCounter == 2) {
                ((View) comicPanelWebviews.get(2).getParent()).setVisibility(View.GONE);
                ((View) comicPanelWebviews.get(3).getParent()).setVisibility(View.GONE);
            } else if (panelCounter == 3) {
                ((View) comicPanelWebviews.get(1).getParent()).setVisibility(View.GONE);
                ((View) comicPanelWebviews.get(2).getParent()).setVisibility(View.GONE);
                ((View) comicPanelWebviews.get(3).getParent()).setVisibility(View.GONE);
                ((View) comicPanelWebviews.get(3).getParent().getParent()).setVisibility(View.GONE);
            }
        } else {
            int panelCounter = 2 - panels.size();

            AndroidUtil.getParentOf(comicPanelWebviews.get(1)).setVisibility((panelCounter == 1 && panels.get(0).isPortait() ? View.GONE : View.VISIBLE));
        }
    }

    /**
     * Exchanges the panels of two slots, read from their tags; a slot receiving no panel is
     * blanked and its container hidden. Finally the two WebViews trade visibility.
     */
    protected void swapPanels(int idOne, int idTwo) {
        WebView webViewOne = comicPanelWebviews.get(idOne);
        WebView webViewTwo = comicPanelWebviews.get(idTwo);

        ComicPanel panelOne = (ComicPanel) webViewOne.getTag();
        ComicPanel panelTwo = (ComicPanel) webViewTwo.getTag();

        if (panelOne != null) {
            loadWebView(webViewTwo, panelOne);
            ((View) webViewTwo.getParent()).setVisibility(View.VISIBLE);
        } else {
            webViewTwo.loadUrl("about:blank");
            ((View) webViewTwo.getParent()).setVisibility(View.GONE);
        }

        if (panelTwo != null) {
            loadWebView(webViewOne, panelTwo);
            ((View) webViewOne.getParent()).setVisibility(View.VISIBLE);
        } else {
            webViewOne.loadUrl("about:blank");
            ((View) webViewOne.getParent()).setVisibility(View.GONE);
        }

        // Loads the second slot again with the panel its tag now holds.
        loadWebView(webViewTwo, (ComicPanel) webViewTwo.getTag());

        int currentVisibility = webViewOne.getVisibility();
        webViewOne.setVisibility(webViewTwo.getVisibility());
        webViewTwo.setVisibility(currentVisibility);
    }

    /**
     * Takes the smaller of the width and height ratios so the panel fits its container's padded
     * area at its own aspect ratio. Example: a 600 by 400 area and a 300 by 300 panel give ratios
     * 2.0 and 1.33, so the WebView becomes 400 by 400.
     */
    private void scaleToFit(View webview) {
        if (webview.getTag() instanceof ComicPanel) {
            View parent = (View) webview.getParent();
            ComicPanel panel = (ComicPanel) webview.getTag();
            ViewGroup.LayoutParams params = webview.getLayoutParams();

            int parentWidth = parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight();
            int parentHeight = parent.getHeight() - parent.getPaddingTop() - parent.getPaddingBottom();

            float scaleX = parentWidth / (float) panel.width;
            float scaleY = parentHeight / (float) panel.height;

            float scale = scaleX < scaleY ? scaleX : scaleY;

            params.height = Math.round(panel.height * scale);
            params.width = Math.round(panel.width * scale);

            webview.setLayoutParams(params);
        }
    }

    /**
     * Collects only the slots this layout contains, in order one to four, so a layout may have
     * fewer slots.
     */
    protected void initWebViews(View view) {
        int[] webviewIds = new int[]{R.id.comic_panel_webview_one, R.id.comic_panel_webview_two, R.id.comic_panel_webview_three, R.id.comic_panel_webview_four};

        comicPanelWebviews = new ArrayList<>();
        for (int i = 0; i < webviewIds.length; i++) {
            int id = webviewIds[i];

            if (view.findViewById(id) != null) {
                comicPanelWebviews.add((WebView) view.findViewById(id));
            }
        }
    }

    /**
     * The listener returns true, so each long press counts as handled and the WebView's own
     * long-press handling does not run.
     */
    private void disableLongClick(WebView webview) {
        webview.setLongClickable(true);
        webview.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
    }

    /**
     * Routes touches on the WebView and its container to onTouch, where swipes are detected.
     */
    private void disableScroll(WebView webview) {
        webview.setScrollContainer(false);
        webview.setVerticalScrollBarEnabled(false);
        webview.setHorizontalScrollBarEnabled(false);
        ((View) webview.getParent()).setOnTouchListener(this);
        webview.setOnTouchListener(this);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    /**
     * Maps the seek position back to a 1-based page and skips the load while another is running or
     * the page is unchanged.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        int pageToLoad = seekBar.getProgress() + 1;
        Log.d(TAG, "touch");
        if (pageToLoad != currentPage && !isLoadingComic) {
            isLoadingComic = true;
            Log.d(TAG, "touch load");
            loadComicPage(pageToLoad);
        }
    }

    /**
     * A right swipe goes back, a left swipe forward; at either end pageToLoad ends up 0, which
     * loadComicPage ignores. Example: on page 1 a right swipe gives 0.
     */
    @Override
    public void onSwipe(ComicSwipeDetector.Direction direction) {
        int pageToLoad = 0;
        switch (direction) {
            case RIGHT:
                if (currentPage > 0) {
                    pageToLoad = currentPage - 1;
                }
                break;
            case LEFT:
                if (currentPage < pageCount) {
                    pageToLoad = currentPage + 1;
                }
                break;
        }

        loadComicPage(pageToLoad);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (v instanceof WebView) {
            swipeDetector.onTouch(v, event);
            return false;
        } else {
            return swipeDetector.onTouch(v, event);
        }
    }

    private void setPageStatusText() {
        if (pageTextView != null) {
            pageTextView.setText(currentPage + " / " + pageCount);
        }
    }

    private class ComicPanelSubscriber extends DefaultSubscriber<List<ComicPanel>> {
        @Override
        public void onCompleted() {
            // Hides the loading indicator once the panel load completes.
            if (getContext() instanceof Activity) {
                AndroidUtil.hideLoader((Activity) getContext());
            }
        }

        @Override
        public void onNext(List<ComicPanel> panels) {
            comicPanels = prepareComic(panels);
            pageCount = getPageCount();
            // Seek positions run from 0 to pageCount - 1, one per page.
            pageSeekBar.setMax(pageCount - 1);
            loadComicPage(1);
        }
    }

    @Override
    public void downloadComplete() {}
}
