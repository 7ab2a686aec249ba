/*
 * Shows the lexicon search box and passes each submitted query to the host context when that
 * context implements OnSearchListener. newInstance puts the locale and the starting query into the
 * arguments. onCreateView reads them, and initSearchView then sets the layout direction, hint and
 * query text. setLocale runs that setup again on the current view. Typing alone starts no search;
 * only a submit does.
 */
package de.ralrorex.hanisauland.display_lexicon;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SearchView;

import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;

import de.ralrorex.hanisauland.R;
import de.ralrorex.hanisauland.custom_views.CustomSearchView;

public class SearchFragment extends Fragment implements SearchView.OnQueryTextListener, View.OnTouchListener {

	public static final String ARG_LOC = "localisation";
	public static final String SEARCH_STRING = "search_string";
	private String localisation = "de";
	private String searchString;
	private CustomSearchView mSearchView;
	private OnSearchListener mListener;

	private SearchUseCase searchUseCase;

	public interface OnSearchListener {
		void onSearch(String text);
	}

	/**
	 * getView() is null before onCreateView and after the view is destroyed, and initSearchView
	 * would then fail on findViewById, so call this only while the view exists.
	 */
	public void setLocale(String localisation) {
		this.localisation = localisation;
		initSearchView(getView());
	}

	public SearchFragment() {
		// Required empty public constructor
	}

	/**
	 * Use this factory method to create a new instance of
	 * this fragment using the provided parameters.
	 *
	 * @param localisation language as locale string
	 * @param searchString initial search query
	 * @return A new instance of fragment SearchFragment.
	 */
	public static SearchFragment newInstance(String localisation, String searchString) {
		SearchFragment fragment = new SearchFragment();
		Bundle args = new Bundle();
		args.putString(ARG_LOC, localisation);
		args.putString(SEARCH_STRING, searchString);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		View view = inflater.inflate(R.layout.fragment_search, container, false);

		// Missing keys fall back to German and an empty query. Without any arguments the fields
		// keep their defaults, so searchString stays null.
		if (getArguments() != null) {
			localisation = getArguments().getString(ARG_LOC, "de");
			searchString = getArguments().getString(SEARCH_STRING, "");
		}
		initSearchView(view);
		initViewListener();
		mSearchView.setOnTouchListener(this);
		ViewCompat.setLayoutDirection(mSearchView, ViewCompat.LAYOUT_DIRECTION_RTL);
		return view;
	}

	private void initSearchView(View view) {
		mSearchView = view.findViewById(R.id.searchInFragment);
		// Only the exact code "ar" gives a right-to-left layout and the Arabic hint. Any other
		// locale gets left-to-right and the default hint.
		boolean isArabic = localisation.equals("ar");
		ViewCompat.setLayoutDirection(mSearchView, isArabic ? ViewCompat.LAYOUT_DIRECTION_RTL : ViewCompat.LAYOUT_DIRECTION_LTR);
		mSearchView.setQueryHint(getString(isArabic ? R.string.search_hint_ar : R.string.search_hint));
		mSearchView.setOnTouchListener(this);
		mSearchView.setQuery(searchString, false);
		// The box is expanded first and then loses focus, so it appears open without holding input
		// focus.
		mSearchView.setIconified(false);
		mSearchView.clearFocus();
	}

	private void initViewListener() {
		mSearchView.setOnQueryTextListener(this);
	}

	private void doSearchByText(String text) {
		// The field is copied to a local so the null check and the call use the same reference.
		// Focus is cleared only when a listener received the query.
		OnSearchListener mListener = this.mListener;
		if (mListener != null) {
			mListener.onSearch(text);
			mSearchView.clearFocus();
		}
	}

	@Override
	public boolean onQueryTextChange(String newText) {
		// Returning true marks the change as handled, so typing triggers nothing.
		return true;
	}

	@Override
	public boolean onQueryTextSubmit(String query) {
		Log.d("Submit", "On Query Text Submited: " + query);
		doSearchByText(query);
		// Returning true tells SearchView the submit was handled, so it skips its default action.
		return true;
	}

	@Override
	public void onAttach(Context context) {
		// If the host does not implement OnSearchListener, mListener stays null and submitted
		// queries are dropped.
		if (context instanceof OnSearchListener) {
			mListener = (OnSearchListener) context;
		}
		super.onAttach(context);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		mListener = null;
	}

	@Override
	public void onDetach() {
		if (searchUseCase != null) {
			searchUseCase.unsubscribe();
			searchUseCase = null;
		}
		super.onDetach();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returning false leaves every touch to the search view's own handling.
		return false;
	}
}
