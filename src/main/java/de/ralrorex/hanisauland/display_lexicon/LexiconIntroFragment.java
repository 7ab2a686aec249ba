/*
 * Shows the lexicon's intro question in a speech bubble and opens its link on tap. onCreateView
 * binds the text view, then runs LexiconIntroUseCase with a subscriber. Its onNext fills the text
 * as HTML and stores the link in the view's tag, while onError only logs. onDestroy unsubscribes,
 * so a result cannot arrive after the fragment is gone.
 */
package de.ralrorex.hanisauland.display_lexicon;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import de.ralrorex.hanisauland.R;
import de.ralrorex.hanisauland.common.DefaultSubscriber;
import de.ralrorex.hanisauland.common.UseCase;
import de.ralrorex.hanisauland.handle_data.DatabaseManager;
import de.ralrorex.hanisauland.handle_data.lexicon.models.LexiconIntro;
import de.ralrorex.hanisauland.util.LinksUtils;

public class LexiconIntroFragment extends Fragment {

    private UseCase lexiconIntroUseCase;

    @BindView(R.id.tv_lexicon_intro) TextView tvIntro;

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.lexicon_speech_bubble, container, false);
        ButterKnife.bind(this, view);

        lexiconIntroUseCase = new LexiconIntroUseCase(DatabaseManager.getInstance());
        lexiconIntroUseCase.execute(new DefaultSubscriber<LexiconIntro>(){
            @Override
            public void onNext(LexiconIntro lexiconIntro) {
                LinksUtils.setTextViewHTML(tvIntro, lexiconIntro.getQuestion(), getContext());
                // The link travels in the tag, so the click listener reads whatever link the last
                // result set rather than capturing one.
                tvIntro.setTag(lexiconIntro.getLink());
                tvIntro.setOnClickListener(view -> {
                    Object urlObject = view.getTag();
                    // A missing or non-string tag makes the tap do nothing.
                    if (urlObject != null && urlObject instanceof String)
                        LinksUtils.handleUrl(getContext(), ((String)urlObject));
                });
            }

            @Override
            public void onError(Throwable e) {
                Log.e("LEXICON INTRO", String.valueOf(e.getMessage()));
            }
        });

        return view;
    }

    @Override
    public void onDestroy() {
        // Null when onCreateView never ran.
        if (lexiconIntroUseCase != null) {
            lexiconIntroUseCase.unsubscribe();
            lexiconIntroUseCase = null;
        }
        super.onDestroy();
    }
}
