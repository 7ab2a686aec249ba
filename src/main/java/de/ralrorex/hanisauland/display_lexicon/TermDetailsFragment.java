/*
 * Shows one detail entry, with title, HTML text and images, for the id passed to newInstance, and
 * offers an easy-explained dialog for it. onCreateView binds the views and starts
 * GetDetailsUseCase. DetailsSubscriber either renders the result at once or holds it in
 * detailsModel until the enter transition ends. onCreateAnimation sets isTransacionFinished and
 * renders any held model, so the data and the transition end may come in either order. onDetach
 * unsubscribes both use cases and resets the flag for a later attach.
 */
package de.ralrorex.hanisauland.display_lexicon;

import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindBool;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;

import de.ralrorex.hanisauland.R;
import de.ralrorex.hanisauland.common.DefaultSubscriber;
import de.ralrorex.hanisauland.custom_views.HanisaulandButton;
import de.ralrorex.hanisauland.custom_views.HanisaulandTextView;
import de.ralrorex.hanisauland.custom_views.ImageSlider;
import de.ralrorex.hanisauland.custom_views.dialogs.DialogFactory;
import de.ralrorex.hanisauland.display_calendar.DetailsModel;
import de.ralrorex.hanisauland.display_calendar.GetDetailsUseCase;
import de.ralrorex.hanisauland.handle_data.DatabaseManager;
import de.ralrorex.hanisauland.util.LinksUtils;

public class TermDetailsFragment extends Fragment {

	public static final String TAG = "TermDetailsFragment";
	private static final String ARG_DETAILS_ID = "detailsId";
	@BindView(R.id.image_slider)
	ImageSlider imageSlider;
	@BindView(R.id.lexicon_term_detail_content)
	HanisaulandTextView contentView;
	@BindView(R.id.lexicon_term_detail_title)
	HanisaulandTextView titleView;
	@BindView(R.id.btn_lexicon_easy_explained_phone)
	HanisaulandButton easyExplainedButtonPhone;
	@BindView(R.id.btn_lexicon_easy_explained_tablet)
	HanisaulandButton easyExplainedButtonTablet;
	@BindBool(R.bool.isTabletMode)
	boolean isTabletMode;

	private GetDetailsUseCase getDetailsUseCase;

	/**
	 * Stays -1 when there are no arguments. A missing argument key gives -200 instead.
	 */
	private int detailsId = -1;
	/**
	 * Holds a loaded model only while the transition is unfinished, and is set back to null once
	 * rendered.
	 */
	private DetailsModel detailsModel;
	/**
	 * Becomes true when the enter transition ends or is skipped. It decides whether a loaded model
	 * is drawn now or held.
	 */
	private boolean isTransacionFinished = false;
	/**
	 * LEXICON when the host is LexiconActivity, otherwise OTHER. It picks the transition path, the
	 * easy-explained button and the flag passed to the details query.
	 */
	private DetailsType mode = DetailsType.LEXICON;

	private LexikonEasyExplainedUseCase easyExplainedUseCase;

	public int getTermId() {
		return detailsId;
	}

	enum DetailsType {
		LEXICON, OTHER
	}

	public TermDetailsFragment() {
		// Required empty public constructor
	}

	/**
	 * Use this factory method to create a new instance of
	 * this fragment using the provided parameters.
	 *
	 * @return A new instance of fragment TermDetailsFragment.
	 */

	public static TermDetailsFragment newInstance(int detailsId) {
		TermDetailsFragment fragment = new TermDetailsFragment();
		Bundle args = new Bundle();
		args.putInt(ARG_DETAILS_ID, detailsId);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.details_fragment, container, false);

		ButterKnife.bind(this, view);

		getDetailsUseCase = new GetDetailsUseCase(DatabaseManager.getInstance());

		// Any host other than LexiconActivity switches the fragment to OTHER mode before the query
		// starts, so the query gets the right flag.
		if (!(getContext() instanceof LexiconActivity)) {
			mode = DetailsType.OTHER;
		}
		if (getArguments() != null) {
			detailsId = getArguments().getInt(ARG_DETAILS_ID, -200);
			// The second argument is true only in LEXICON mode. Without arguments no query starts.
			getDetailsUseCase.execute(detailsId, mode == DetailsType.LEXICON, new DetailsSubscriber());
		}
		return view;
	}

	private void renderDetail(DetailsModel detailsModel) {
		Log.d(TAG, "--renderDetail--");
		// The text view's parent gets the background and, for right-to-left entries, the layout
		// direction.
		View parent = (View) contentView.getParent();
		imageSlider.setImageCollection(detailsModel.getImageCollection());
		if (isTabletMode) {
			parent.setBackgroundResource(R.drawable.lexikon_term_bg_round);
		} else {
			parent.setBackgroundResource(R.color.colorWhite);
		}
		// The tablet button is used only on tablets in LEXICON mode. Every other case, tablets in
		// OTHER mode included, uses the phone button.
		HanisaulandButton button = isTabletMode && mode == DetailsType.LEXICON ? easyExplainedButtonTablet : easyExplainedButtonPhone;
		if (detailsModel.isEasyExplained()) {
			button.setVisibility(View.VISIBLE);
			button.setText(R.string.easy_explained);
		} else {
			button.setVisibility(View.GONE);
		}
		if (detailsModel.isRtlMode()) {
			ViewCompat.setLayoutDirection((View) contentView.getParent(), ViewCompat.LAYOUT_DIRECTION_RTL);
		}
		titleView.setText(detailsModel.getTitle());
		LinksUtils.setTextViewHTML(contentView, detailsModel.getText(), getContext());
	}

	/**
	 * Both buttons share this handler. Each click starts a new lookup for detailsId and replaces
	 * easyExplainedUseCase. The dialog uses the title currently shown.
	 */
	@OnClick({R.id.btn_lexicon_easy_explained_phone, R.id.btn_lexicon_easy_explained_tablet})
	@Optional
	public void showEasyExplained() {
		easyExplainedUseCase = new LexikonEasyExplainedUseCase(DatabaseManager.getInstance(), detailsId);
		easyExplainedUseCase.execute(new DefaultSubscriber<String>() {
			@Override
			public void onNext(String text) {
				DialogFactory.showEasyExplained(getContext(), text, titleView.getText().toString());
			}
		});
	}

	private class DetailsSubscriber extends DefaultSubscriber<DetailsModel> {

		@Override
		public void onNext(DetailsModel detailsModel) {

			// A null model means the id was not found. A short error toast appears and the host
			// activity closes.
			if (detailsModel == null) {
				Toast.makeText(getActivity(), "Fehler: Leider nicht gefunden.", Toast.LENGTH_SHORT).show();
				getActivity().finish();
			} else {
				// Before the transition finishes, the model is stored for onCreateAnimation or
				// onAnimationEnd to render. After it finishes, the model is rendered directly.
				if (!isTransacionFinished) {
					TermDetailsFragment.this.detailsModel = detailsModel;
				} else {
					renderDetail(detailsModel);
				}
			}
		}
	}

	@Override
	public void onDetach() {
		if (getDetailsUseCase != null) {
			getDetailsUseCase.unsubscribe();
			getDetailsUseCase = null;
		}
		if (easyExplainedUseCase != null) {
			easyExplainedUseCase.unsubscribe();
			easyExplainedUseCase = null;
		}
		super.onDetach();
		// Reset after detaching so a re-attached fragment again waits for its transition before
		// rendering.
		isTransacionFinished = false;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Clears the old views so leftover images and text are not kept.
		imageSlider.reset();
		titleView.setText("");
		contentView.setText("");
	}

	@Override
	public Animation onCreateAnimation(int transit, final boolean enter, final int nextAnim) {
		// Lexicon mode, like any transition without an animation, counts the transition as
		// finished at once, rendering any held model.
		if (mode == DetailsType.LEXICON || nextAnim == 0) {
			Log.d(TAG, "mode == DetailsType.LEXICON");
			isTransacionFinished = true;
			if (detailsModel != null) {
				renderDetail(detailsModel);
				detailsModel = null;
			}
			return null;
		} else {
			Animation animation;
			try {
				// An unknown id throws NotFoundException. In that case null is returned and
				// isTransacionFinished is left unchanged.
				animation = AnimationUtils.loadAnimation(getActivity(), nextAnim);
			} catch (Resources.NotFoundException e) {
				return null;
			}
			animation.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					Log.d(TAG, "--onAnimationEnd--");
					isTransacionFinished = true;
					if (detailsModel != null) {
						renderDetail(detailsModel);
						detailsModel = null;
					}
					// The listener removes itself after the first end, so the same animation
					// cannot render a model twice.
					animation.setAnimationListener(null);
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}
			});

			return animation;
		}

	}

}
