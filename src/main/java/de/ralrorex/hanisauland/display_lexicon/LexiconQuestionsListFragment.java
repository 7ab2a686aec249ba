package de.ralrorex.hanisauland.display_lexicon;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindBool;
import butterknife.BindView;
import butterknife.ButterKnife;

import de.ralrorex.hanisauland.R;
import de.ralrorex.hanisauland.common.DefaultSubscriber;
import de.ralrorex.hanisauland.handle_data.DatabaseManager;
import de.ralrorex.hanisauland.handle_data.lexicon.Question;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows either every lexicon question or only the questions of one term, chosen by the question
 * mode argument. Loading starts when the enter transition ends, or at once when there is none.
 */
public class LexiconQuestionsListFragment extends Fragment {

    public static String TAG = "questionsFragment";

    public static final String ARG_QUESTION_MODE = "questionsMode";
    public static final String ARG_QUESTION_ID = "termId";
    /**
     * Each instance's own mode and term id, read from its arguments in onCreateView for
     * onCreateAnimation.
     */
    public Boolean termQuestionMode;
    public int termId;

    @BindView(R.id.rv_lexicon_questions_collection)
    RecyclerView lexiconQuestionCollection;
    @BindView(R.id.lexicon_questions_loader)
    ProgressBar lexiconQuestionsProgressBar;
    private LexiconQuestionsAdapter lexiconQuestionAdapter;
    private LexiconQuestionsByTermUseCase lexiconQuestionsByTermUseCase;

    @BindBool(R.bool.isTabletMode) boolean isTabletMode;

    /**
     * Use this factory method to create a new instance of
     * this fragment when all Questions should be shown (for general Questions List).
     *
     * @return A new instance of fragment  LexiconQuestionsListFragment.
     */

    public static LexiconQuestionsListFragment newInstance(boolean questionMode) {
        // No term id is stored here, so if questionMode is true, getInt falls back to 0 as the
        // term id.
        Bundle args = new Bundle();
        LexiconQuestionsListFragment fragment = new LexiconQuestionsListFragment();
        args.putBoolean(ARG_QUESTION_MODE, questionMode);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment when the questions related to a specific term should be shown (for Term-specific Questions List).
     *
     * @param termId the id of passed term.
     * @return A new instance of fragment  LexiconQuestionsListFragment.
     */
    public static LexiconQuestionsListFragment newInstance(int termId, boolean questionMode) {
        Bundle args = new Bundle();
        LexiconQuestionsListFragment fragment = new LexiconQuestionsListFragment();
        args.putBoolean(ARG_QUESTION_MODE, questionMode);
        args.putInt(ARG_QUESTION_ID, termId);
        fragment.setArguments(args);
        return fragment;
    }

    public LexiconQuestionsListFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.lexicon_questions_list_fragment, container, false);
        ButterKnife.bind(this, v);

        if (getArguments() != null) {
            termQuestionMode = getArguments().getBoolean(ARG_QUESTION_MODE);
        }

        // In term mode the list stays hidden until renderLexiconQuestions finds results. The
        // progress bar is only used for the all-questions list.
        if (termQuestionMode) {
            // get Questions for the term with the passed ID
            lexiconQuestionCollection.setVisibility(View.GONE);
            if (getArguments() != null) {
                termId = getArguments().getInt(ARG_QUESTION_ID);
            }
            if (isTabletMode) {
                lexiconQuestionCollection.setBackgroundResource(R.drawable.lexicon_question_bg_bottom_round);
            }else {
                int color = ContextCompat.getColor(getContext(), R.color.colorExtraLightOrange);
                lexiconQuestionCollection.setBackgroundColor(color);
            }
        } else {
            // get all Questions
            useProgressBar(true);
        }

        // Item changes never resize the RecyclerView itself, so a content change does not trigger
        // a full relayout.
        lexiconQuestionCollection.setHasFixedSize(true);
        lexiconQuestionCollection.setNestedScrollingEnabled(false);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        lexiconQuestionCollection.setLayoutManager(linearLayoutManager);
        lexiconQuestionAdapter = new LexiconQuestionsAdapter(getContext(), termQuestionMode);
        lexiconQuestionCollection.setAdapter(lexiconQuestionAdapter);

        // onCreateAnimation executes this use case, so it must be created here before the
        // transition starts.
        lexiconQuestionsByTermUseCase = new LexiconQuestionsByTermUseCase(DatabaseManager.getInstance());

        return v;
    }

    /**
     * Replaces the shown questions. An empty result hides the list, and the progress bar is turned
     * off in both cases.
     */
    public void renderLexiconQuestions(List<Question> questionCollection) {
        lexiconQuestionAdapter.addLexiconQuestionsCollection(questionCollection);
        Log.d("Q LIST", "Q-List size = " + questionCollection.size());

        if (questionCollection.size() == 0) {
            lexiconQuestionCollection.setVisibility(View.GONE);
        } else {
            lexiconQuestionCollection.setVisibility(View.VISIBLE);
        }

        useProgressBar(false);
    }

    public void useProgressBar(boolean turnOn) {
        if (turnOn) {
            lexiconQuestionsProgressBar.setVisibility(View.VISIBLE);
            // Draws the bar above the RecyclerView, which shares its parent.
            lexiconQuestionsProgressBar.bringToFront();
            Log.d("ProgressBar", "set visible");
        } else {
            lexiconQuestionsProgressBar.setVisibility(View.GONE);
        }
        Log.d("ProgressBar", "set invisible!");
    }

    @Override
    public void onDetach() {
        // Stops a running query so results no longer reach this fragment after it is detached.
        // Nulling it means a second onDetach does nothing.
        if (lexiconQuestionsByTermUseCase != null) {
            lexiconQuestionsByTermUseCase.unsubscribe();
            lexiconQuestionsByTermUseCase = null;
        }
        super.onDetach();
    }


    @Override
    public Animation onCreateAnimation(int transit, final boolean enter, int nextAnim) {
        // Only an entering list loads; a leaving one just plays its animation, if any.
        if (!enter) return nextAnim == 0 ? null : AnimationUtils.loadAnimation(getActivity(), nextAnim);
        // A zero resource id means no transition animation, so the data is loaded right away and
        // null keeps the default behavior.
        if (nextAnim == 0) {
            if (termQuestionMode) {
                // get the Questions for the term with its ID
                lexiconQuestionsByTermUseCase.execute(termId,
                                            new QuestionsListSubscriber());
            } else {
                lexiconQuestionsByTermUseCase.execute(new QuestionsListSubscriber());
            }
            return null;
        }

        Animation anim = AnimationUtils.loadAnimation(getActivity(), nextAnim);
        // With an animation, loading waits for its end so query and rendering do not run while it
        // plays.
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation arg0) {

            }

            @Override
            public void onAnimationRepeat(Animation arg0) {

            }

            @Override
            public void onAnimationEnd(Animation arg0) {  // load the data once the enter animation is done

                Log.d(TAG, "Animation ended.");
                // Detached while the animation ran: onDetach dropped the use case, nothing loads.
                if (lexiconQuestionsByTermUseCase == null) return;
                if (termQuestionMode) {
                    // get the Questions for the term with its ID
                    lexiconQuestionsByTermUseCase.execute(termId,
                                                new QuestionsListSubscriber());
                } else {
                    lexiconQuestionsByTermUseCase.execute(new QuestionsListSubscriber());
                }
                // Removing the listener means one animation end starts exactly one load.
                anim.setAnimationListener(null);
            }});
        return anim;
    }

    /**
     * Collects every onNext batch and renders once on completion. result is emptied after each
     * render.
     */
    public class QuestionsListSubscriber extends DefaultSubscriber<List<Question>> {

        private List<Question> result = new ArrayList<>();

        @Override
        public void onError(Throwable e) {
            super.onError(e);
            // Only this exact error type and message shows the no-connection toast.
            if (e instanceof IllegalArgumentException
                    && "Connection not Permitted".equals(e.getMessage())) {
                Toast.makeText(getContext(), R.string.status_no_connection_no_questions, Toast.LENGTH_LONG).show();
            }
            // No onCompleted follows an error, so the progress bar stops here.
            useProgressBar(false);
        }

        @Override
        public void onNext(List<Question> questionsList) {
            result.addAll(questionsList);
        }

        @Override
        public void onCompleted() {
            renderLexiconQuestions(result);
            result.clear();
        }
    }

}
