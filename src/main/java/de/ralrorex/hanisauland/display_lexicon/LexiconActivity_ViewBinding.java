/*
 * Wires the lexicon screen's five footer buttons to LexiconActivity methods, on top of the
 * bindings the base class makes, and removes those links again. The one-argument constructor uses
 * the activity's decor view as the search root, so the buttons are looked up across the whole
 * window. Each button is optional: an id missing from the layout leaves its field null and its
 * click handler unset. unbind may run at most once after construction, and it calls the base class
 * last.
 */
package de.ralrorex.hanisauland.display_lexicon;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import de.ralrorex.hanisauland.BaseActivity_ViewBinding;
import de.ralrorex.hanisauland.R;

public class LexiconActivity_ViewBinding extends BaseActivity_ViewBinding {
    /**
     * Set to null by unbind; a null value marks the bindings as already released.
     */
    private LexiconActivity target;

    private View germanButton;
    private View arabicButton;
    private View suggestionsButton;
    private View questionaryButton;
    private View putQuestionButton;

    public LexiconActivity_ViewBinding(LexiconActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Each button follows the same pattern. It is looked up and kept in a field so that unbind can
     * detach it. It then gets a debouncing listener that drops rapid repeat clicks before calling
     * the activity.
     */
    public LexiconActivity_ViewBinding(final LexiconActivity target, View source) {
        super(target, source);

        this.target = target;

        View view;
        view = source.findViewById(R.id.btn_lexicon_footer_german);
        // A null result means this layout lacks the button; nothing is bound, and unbind skips it
        // later.
        if (view != null) {
            germanButton = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View clicked) {
                    target.showLexiconGerman();
                }
            });
        }
        view = source.findViewById(R.id.btn_lexicon_footer_arabic);
        if (view != null) {
            arabicButton = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View clicked) {
                    target.showLexiconArabic();
                }
            });
        }
        view = source.findViewById(R.id.btn_lexicon_footer_suggestions);
        if (view != null) {
            suggestionsButton = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View clicked) {
                    target.doLexiconSuggestion();
                }
            });
        }
        view = source.findViewById(R.id.btn_lexicon_footer_questionary);
        if (view != null) {
            questionaryButton = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View clicked) {
                    target.showLexiconQuestions();
                }
            });
        }
        view = source.findViewById(R.id.btn_lexicon_footer_put_question);
        if (view != null) {
            putQuestionButton = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View clicked) {
                    target.showAskNewQuestion();
                }
            });
        }
    }

    @Override
    public void unbind() {
        // A second call fails here instead of detaching the listeners twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target = null;

        // Removing the listeners drops the anonymous classes that capture the activity, so these
        // views no longer reference it.
        if (germanButton != null) {
            germanButton.setOnClickListener(null);
            germanButton = null;
        }
        if (arabicButton != null) {
            arabicButton.setOnClickListener(null);
            arabicButton = null;
        }
        if (suggestionsButton != null) {
            suggestionsButton.setOnClickListener(null);
            suggestionsButton = null;
        }
        if (questionaryButton != null) {
            questionaryButton.setOnClickListener(null);
            questionaryButton = null;
        }
        if (putQuestionButton != null) {
            putQuestionButton.setOnClickListener(null);
            putQuestionButton = null;
        }

        super.unbind();
    }
}
