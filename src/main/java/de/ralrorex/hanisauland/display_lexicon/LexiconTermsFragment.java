/*
 * Shows the lexicon terms of one language in an index fast-scroll list, either all terms or the
 * results of a search. onCreateView reads the locale and search text from the arguments, and sets
 * up and styles the list. It then starts either GetAllTermsByLanguageUseCase or SearchUseCase, and
 * both feed a GetAllTermsSubscriber whose onNext passes the list to renderLexiconEntries. Row taps
 * come back through onItemClick and go to the host activity when it implements
 * OnTermSelectedListener. onDestroyView saves the first visible row, and onDetach unsubscribes the
 * use cases and drops the listener.
 */
package de.ralrorex.hanisauland.display_lexicon;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import de.ralrorex.hanisauland.R;
import de.ralrorex.hanisauland.common.DefaultSubscriber;
import de.ralrorex.hanisauland.custom_views.HanisaulandTextView;
import de.ralrorex.hanisauland.custom_views.IndexFastScrollRecyclerView;
import de.ralrorex.hanisauland.handle_data.DatabaseManager;

import java.util.List;

// Fragment for the List of all Terms
public class LexiconTermsFragment extends Fragment implements
        LexiconTermsAdapter.OnItemClickListener {

    @BindView(R.id.fast_scroller_recycler) IndexFastScrollRecyclerView fastScrollerRecyclerView;
    @BindView(R.id.lexicon_search_nothing_found) HanisaulandTextView tvNothingFound;
    private LexiconTermsAdapter lexiconTermsAdapter;
    private GetAllTermsByLanguageUseCase getAllTermsByLanguageUseCase;
    private SearchUseCase searchUseCase;
    private OnTermSelectedListener mListener;
    /**
     * Holds the first visible row saved in onDestroyView. renderLexiconEntries scrolls back to it
     * once and then resets it. A value of 0 means there is nothing to restore. The value lives on
     * the fragment instance, so it only helps when the same instance rebuilds its view.
     */
    private int SCROLL_POSITION_ARGS = 0;
    private String localisation = "de";
    private String searchString = "";

    private static final String ARG_LOC = "localisation";
    private static final String ARG_SEARCH = "search_string";

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided localisation.
     *
     * @return A new instance of fragment  defaultConstructor.
     */
    public static LexiconTermsFragment newInstance(String loc) {
        // An empty search string makes onCreateView load all terms instead of searching.
        return newInstance(loc, "");
    }

    /**
     * Use this factory method to create a new instance, with search query
     * @return A new instance of fragment.
     * Used when user has already had a searchQuery
     */

    public static LexiconTermsFragment newInstance(String loc, String searchString) {
        Bundle args = new Bundle();
        LexiconTermsFragment fragment = new LexiconTermsFragment();
        args.putString(ARG_LOC, loc);
        args.putString(ARG_SEARCH, searchString);
        fragment.setArguments(args);
        return fragment;
    }

    public LexiconTermsFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.lexicon_terms_list_fragment, container, false);
        ButterKnife.bind(this, v);

        if (getArguments() != null) {
            String loc = getArguments().getString(ARG_LOC);
            this.localisation =
                    (loc == null)? this.localisation : loc;
            this.searchString = getArguments().getString(ARG_SEARCH);
        }
        initRecyclerView();
        styleUi();
        // instantiate all Terms usecase with localisation:
        getAllTermsByLanguageUseCase = new GetAllTermsByLanguageUseCase(this.localisation,
                                                            DatabaseManager.getInstance());
        // An empty query loads every term of the language. Any other text is handed to
        // SearchUseCase with the current localisation.
        if (searchString.length() <= 0) {
            // no search query exists, so load all terms:
            getAllTermsByLanguageUseCase.execute(new GetAllTermsSubscriber());
        } else{
            // search query exists, so search:
            searchTerms(searchString);
        }
        return v;
    }

    private void initRecyclerView() {
        lexiconTermsAdapter = new LexiconTermsAdapter(getContext());
        // The locale must be set before rows bind. It selects the row margins and the index
        // letters, and it sets the isArabic flag that is passed back on a click.
        lexiconTermsAdapter.setLocale(this.localisation);
        // The adapter keeps this listener in a static field, so the listener set last receives the
        // taps from every adapter instance.
        lexiconTermsAdapter.setOnItemClickListener(this);

        fastScrollerRecyclerView.setHasFixedSize(true);
        fastScrollerRecyclerView.setItemAnimator(new DefaultItemAnimator());
        fastScrollerRecyclerView.setAdapter(lexiconTermsAdapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setAutoMeasureEnabled(true);              // smoothness
        linearLayoutManager.setSmoothScrollbarEnabled(true);          // smoothness
        fastScrollerRecyclerView.setLayoutManager(linearLayoutManager);
        fastScrollerRecyclerView.setScrollbarFadingEnabled(true);
    }

    private void styleUi() {
        fastScrollerRecyclerView.setIndexTextSize(12);
        fastScrollerRecyclerView.setIndexBarCornerRadius(0);
        fastScrollerRecyclerView.setIndexbarMargin(0);
        fastScrollerRecyclerView.setPreviewPadding(0);
        fastScrollerRecyclerView.setIndexBarTextColor("#FFFFFF");
        fastScrollerRecyclerView.setIndexBarOrientation(localisation);
        // Set fast_scroller_recycler layout direction depending on the current language ar/de:
        int direction = (localisation.equalsIgnoreCase("ar"))?
                ViewCompat.LAYOUT_DIRECTION_RTL : ViewCompat.LAYOUT_DIRECTION_LTR;
        ViewCompat.setLayoutDirection(fastScrollerRecyclerView, direction);

        if (localisation.equalsIgnoreCase("ar")) {
            // The cast requires the parent of the list to be a LinearLayout. For Arabic the left
            // margin moves to the right and the bottom margin becomes zero. For example, margins
            // (16, 8, 0, 4) become (0, 8, 16, 0).
            LinearLayout.LayoutParams parms = (LinearLayout.LayoutParams)
                    fastScrollerRecyclerView.getLayoutParams();
            int left = parms.leftMargin;
            parms.setMargins(0, parms.topMargin, left, 0);
            fastScrollerRecyclerView.setLayoutParams(parms);
        }
    }

    protected void searchTerms(String searchString) {
        searchForTerm(localisation, searchString);
    }

    private void searchForTerm(String loc, String searchString) {
        // Cancel a running search before starting a new one.
        if (searchUseCase != null) {
            searchUseCase.unsubscribe();
        }
        // Each search gets a new use case bound to its own query. Its results go through the same
        // subscriber as the full list, so they replace the terms on screen.
        searchUseCase = new SearchUseCase(loc, searchString, DatabaseManager.getInstance());
        // execute the search:
        searchUseCase.execute(new GetAllTermsSubscriber());
    }

    private void renderLexiconEntries(List<LexiconEntry> lexiconEntries) {
        lexiconTermsAdapter.addLexiconTermCollection(lexiconEntries);
        if (lexiconEntries.size() !=0){
            fastScrollerRecyclerView.setVisibility(View.VISIBLE);
            tvNothingFound.setVisibility(View.GONE);
            // handling the scroll position (after return from details fragment):
            if (SCROLL_POSITION_ARGS > 0) {
                LinearLayoutManager layoutManager = (LinearLayoutManager)
                        fastScrollerRecyclerView.getLayoutManager();
                layoutManager.scrollToPositionWithOffset(SCROLL_POSITION_ARGS, 0);
                // The reset makes later searches and reloads start at the top instead of jumping
                // back to the old row.
                SCROLL_POSITION_ARGS = 0;
            }
        }
        else {
            fastScrollerRecyclerView.setVisibility(View.GONE);
            // show nothing found message:
             tvNothingFound.setVisibility(View.VISIBLE);
             // An empty result hides the list and shows the no-result text in the fragment's
             // language.
             if (this.localisation.equals("ar")) {
                 tvNothingFound.setText(R.string.status_no_search_result_ar);
             }
            else {
                 tvNothingFound.setText(R.string.status_no_search_result);
             }
            // setVisibility for the message:
            tvNothingFound.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onItemClick(View view, int termId, Boolean isArabic) {
        // Show the selected term details page:
        if (mListener != null) {
            mListener.showTermDetails(termId, isArabic);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement the interface leaves mListener null, and row taps then do
        // nothing.
        if (context instanceof OnTermSelectedListener) {
            mListener = (OnTermSelectedListener) context;
        }
    }

    @Override
    public void onDetach() {
        mListener = null;
        // Unsubscribing keeps pending results from reaching renderLexiconEntries after the
        // fragment leaves its activity. Setting the fields to null turns a repeated call into a
        // no-op for them.
        if (getAllTermsByLanguageUseCase != null) {
            getAllTermsByLanguageUseCase.unsubscribe();
            getAllTermsByLanguageUseCase = null;
        }
        if (searchUseCase != null) {
            searchUseCase.unsubscribe();
            searchUseCase = null;
        }
        super.onDetach();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // findFirstVisibleItemPosition returns RecyclerView.NO_POSITION (-1) when no row is shown.
        // renderLexiconEntries restores only values above 0, so -1 acts like 0.
        SCROLL_POSITION_ARGS = ((LinearLayoutManager)fastScrollerRecyclerView.getLayoutManager())
                .findFirstVisibleItemPosition();
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface OnTermSelectedListener {
        void showTermDetails(int lexiconID, Boolean isArabic);
    }

    /**
     * Only onNext is overridden, so errors and completion use the behaviour of DefaultSubscriber.
     * Each emitted list replaces the adapter's contents, so when several lists arrive only the
     * last one is shown.
     */
    public class GetAllTermsSubscriber extends DefaultSubscriber<List<LexiconEntry>> {

        @Override
        public void onNext(List<LexiconEntry> lexiconEntries) {
            renderLexiconEntries(lexiconEntries);
        }
    }
}
