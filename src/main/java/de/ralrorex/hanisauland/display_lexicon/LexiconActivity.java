/*
 * Hosts the lexicon screens: an intro with search, term lists per language, term details with
 * their questions, and a list of recent questions. It shows each one by replacing fragments in the
 * containers and switching the footer, search, intro and details containers on or off. onCreate
 * either opens the details of a term given as DETAILS_ID, after looking up that term's language,
 * or shows the intro; in tablet mode the intro, the search and a term list appear together.
 * Fragments are tagged, and back-stack entries named, by their class's simple name, and
 * onBackPressed uses those names to restore visibility before it pops.
 */
package de.ralrorex.hanisauland.display_lexicon;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;

import de.ralrorex.hanisauland.BaseActivity;
import de.ralrorex.hanisauland.R;
import de.ralrorex.hanisauland.common.DefaultSubscriber;
import de.ralrorex.hanisauland.custom_views.dialogs.DialogFactory;
import de.ralrorex.hanisauland.handle_data.DatabaseManager;

import java.util.HashMap;

public class LexiconActivity extends BaseActivity implements
        LexiconTermsFragment.OnTermSelectedListener,
        SearchFragment.OnSearchListener {

    // UI refs
    private LexiconTermsFragment lexiconTermsFragment;
    /**
     * Kept so that showTermCollection can switch its locale and onBackPressed can reset it to
     * "de"; it stays null when the activity opens straight into term details.
     */
    private SearchFragment lexiconSearchFragment;

    // Lexicon info
    private String termsListLanguage; // language of terms being displayed
    /**
     * Id of the footer container that addLexiconFooter fills and many methods show or hide.
     */
    private int footer = R.id.footer;
    private String TAG = "LEXICON";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.lexicon_activity);
        ButterKnife.bind(this);

        setHeaderBackgroundVisibility(View.VISIBLE);
        setApplicationTitle(getString(R.string.app_title_lexicon));
        setHomeButtonVisibility(View.VISIBLE);
        setPanoramaButtonVisibility(View.GONE);

        // find lexicon term as result of search result
        Intent intent = getIntent();
        // Any extras lead here; Bundle.getInt gives 0 when DETAILS_ID is missing, so term id 0 is
        // then looked up.
        if (intent.getExtras()!=null) {
            int termId = intent.getExtras().getInt("DETAILS_ID");
            showTermDetailsWithLangCheck(termId);
        } else {
            // termsListLanguage has not been set yet here, so the tablet term list is created with
            // a null language and an empty preset.
            if (isTabletMode) {
                // in tablet mode, show all terms in center fragment container
                initTabletMode(termsListLanguage);
            } else {
                showLexiconIntro();
            }
        }

        // The footer's buttons are bound in addLexiconFooter; @Optional on the click handlers lets
        // binding go on when a layout lacks one of those buttons.
        addLexiconFooter(R.layout.lexicon_footer);

    }

    private void initTabletMode(String query) {
        initTabletMode(query, "");
    }

    private void initTabletMode(String query, String searchPreset) {
        // The term list and the search get the same language and preset, so search results match
        // the list shown.
        lexiconTermsFragment = LexiconTermsFragment.newInstance(query, searchPreset);
        lexiconSearchFragment = SearchFragment.newInstance(query, searchPreset);

        // The intro and the search are not put on the back stack, so Back never brings them back
        // on its own.
        replaceFragmentsWithoutBackstack(new HashMap<Integer, Fragment>(){{
            put(R.id.lexicon_intro_container, new LexiconIntroFragment());
            put(R.id.search_container, lexiconSearchFragment);
        }});
        // The term list is added under its class name, so onSearch filters it in its language.
        replaceFragment(R.id.lexicon_content_container, lexiconTermsFragment, false);

        setHomeButtonVisibility(View.GONE);
        setPanoramaButtonVisibility(View.GONE);
    }

    /* Shows the lexicon intro together with the search */
    private void showLexiconIntro() {
        // On phones the search starts in German until a language button calls setLocale.
        lexiconSearchFragment = SearchFragment.newInstance("de", "");

        replaceFragmentsWithoutBackstack(new HashMap<Integer, Fragment>(){{
            put(R.id.lexicon_content_container, new LexiconIntroFragment());
            put(R.id.search_container, lexiconSearchFragment);
        }});

        setPanoramaButtonVisibility(View.GONE);
        setHomeButtonVisibility(View.GONE);
    }

    /* Shows all terms of the selected language, filtered by the searchQuery if any */
    private void showTermCollection(String locale) {
        showTermCollection(locale, "");
    }

    private void showTermCollection(String locale, String searchQuery) {
        // first time initialize lexicon terms fragment
        boolean isFirstCreated = (lexiconTermsFragment == null);
        lexiconTermsFragment = LexiconTermsFragment.newInstance(locale, searchQuery);
        // Null when the activity was opened for term details, since no search fragment was made
        // then.
        if (lexiconSearchFragment != null) {
            lexiconSearchFragment.setLocale(locale);
        }

        replaceFragment(R.id.lexicon_content_container, lexiconTermsFragment, isFirstCreated);

        // Hide/Show footer and home button depending on tablet mode
        findViewById(footer).setVisibility(isTabletMode?View.VISIBLE:View.GONE);
        setHomeButtonVisibility(isTabletMode?View.GONE:View.VISIBLE);
    }

    /* Retrieving the language for the term with termId in order to select the corresponding Layout */
    public void showTermDetailsWithLangCheck(int termId){
        // Only the term's language is needed first; LanguageSubscriber then opens the details and
        // hides their footer for Arabic terms.
        GetTermLanguageUseCase getTermLanguage = new GetTermLanguageUseCase(DatabaseManager.getInstance(), termId);
        getTermLanguage.execute(new LanguageSubscriber (termId));
    }

    // shows details and hides footer if hideFooter is true
    @Override
    public void showTermDetails(int termId, Boolean hideFooter) {
        // setDetailsVisible with true --> details will show
        setDetailsVisible(true);

        // Hide/Show footer and home button
        findViewById(R.id.details_footer).setVisibility(hideFooter?View.GONE:View.VISIBLE);
        setHomeButtonVisibility(View.VISIBLE);
        setPanoramaButtonVisibility(View.GONE);

        // Replacing details fragment in tablet and mobile mode
        TermDetailsFragment termDetailsFragment = TermDetailsFragment.newInstance(termId);
        // Details and questions are replaced in one transaction, so one Back undoes both.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // The details fragment's tag equals the back-stack name below, which lets onBackPressed
        // and showAskNewQuestion find it.
        transaction.replace(R.id.lexicon_details_container, termDetailsFragment, TermDetailsFragment.class.getSimpleName());
        transaction.replace(R.id.lexicon_questions_container, LexiconQuestionsListFragment.newInstance(termId, true));
        transaction.addToBackStack(TermDetailsFragment.class.getSimpleName());
        transaction.commit();
    }

    private class LanguageSubscriber extends DefaultSubscriber<String>{

        private int termId;

        LanguageSubscriber(int termId){
            this.termId = termId;
        }
        @Override
        public void onNext(String language){
            // For "ar" the details footer is hidden; any other language keeps it visible.
            if (language.equals("ar")) {
                showTermDetails (termId, true);
            } else {
                showTermDetails (termId, false);
            }
        }
    }

    @Optional
    @OnClick(R.id.inlineFragmentDE)
    void showLexiconGerman() {
        // On tablets the whole layout is rebuilt for the chosen language; on phones only the term
        // list changes.
        termsListLanguage = "de";
        if (isTabletMode) {
            initTabletMode(termsListLanguage);
        } else {
            showTermCollection(termsListLanguage);
        }
    }

    @Optional
    @OnClick(R.id.inlineFragmentAR)
    void showLexiconArabic() {
        Log.d(TAG, "Arabic: Keine Fragen und Antworten Funktion" );
        termsListLanguage = "ar";
        if (isTabletMode) {
            initTabletMode(termsListLanguage);
        } else {
            showTermCollection(termsListLanguage);
        }
    }

    @Optional
    @OnClick(R.id.btn_lexicon_suggestion)
    void doLexiconSuggestion() {
        Log.d(TAG, "Suggestion: es wird ein Dialog-Fenster geoeffnet");
        DialogFactory.showNewTermSuggestion( this );
    }

    @Optional
    @OnClick(R.id.btn_lexicon_questions)
    void showLexiconQuestions() {
        Log.d(TAG, "Questions: neues Fragment: Fragen der letzten vier Tage, keine Beschränkung der Fragen-Anzahl");
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.fadein, R.anim.fadeout, R.anim.fadein, R.anim.fadeout);

        // On tablets the intro and the term list are removed and the details area shows the
        // questions; on phones the questions take the content container.
        if (isTabletMode) {
            Fragment fragment = getSupportFragmentManager().findFragmentByTag(LexiconIntroFragment.class.getSimpleName());

            if (fragment != null) {
                transaction.remove(fragment);
            }

            // The questions list is created with false, while term details create it with the term
            // id and true.
            transaction.replace(R.id.lexicon_questions_container, LexiconQuestionsListFragment.newInstance(false), LexiconQuestionsListFragment.class.getSimpleName());

            if (lexiconTermsFragment != null) {
                transaction.remove(lexiconTermsFragment);
            }

            setDetailsVisible(true);
        } else {
            transaction.replace(R.id.lexicon_content_container, LexiconQuestionsListFragment.newInstance(false), LexiconQuestionsListFragment.class.getSimpleName());
        }

        // The entry name is the class name, so onBackPressed can find this fragment by its tag.
        transaction.addToBackStack(LexiconQuestionsListFragment.class.getSimpleName());
        transaction.commit();

        // Hide footer and search container
        findViewById(footer).setVisibility(View.GONE);
        // The details footer and the search are hidden too, since neither applies to the questions
        // list.
        findViewById(R.id.details_footer).setVisibility(View.GONE);
        findViewById(R.id.search_container).setVisibility(View.GONE);
        setHomeButtonVisibility(View.VISIBLE);
    }

    @Optional
    @OnClick(R.id.btn_lexicon_question_details)
    public void showAskNewQuestion() {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(TermDetailsFragment.class.getSimpleName());

        // The question dialog opens only while term details are shown, and it gets that term's id;
        // otherwise the click does nothing.
        if (fragment != null && fragment instanceof TermDetailsFragment) {
            DialogFactory.showAskNewQuestion(this, ((TermDetailsFragment)fragment).getTermId());
        }
    }

    private void addLexiconFooter(int layoutRes) {
        // Create footer buttons by inflating xml
        ViewGroup root = (ViewGroup) getWindow().getDecorView().getRootView();
        View footerItems = LayoutInflater.from(this).inflate(layoutRes, root, false);

        // Add footer buttons to footer container and update the layout
        ViewGroup footerLayout = findViewById(footer);
        // Left-to-right is forced, so the order of the footer buttons does not flip in
        // right-to-left locales.
        ViewCompat.setLayoutDirection(footerLayout, ViewCompat.LAYOUT_DIRECTION_LTR);
        // Old children are removed, so a second call replaces the footer rather than adding
        // another one.
        footerLayout.removeAllViews();
        footerLayout.addView(footerItems);
        footerLayout.requestLayout();

        // Binds the @OnClick handlers to the buttons that were just inflated into the footer.
        ButterKnife.bind(this, footerLayout);
    }

    private void setDetailsVisible(boolean details) {
        // Layouts without lexicon_intro_container give null here, which is checked below.
        View intro = findViewById(R.id.lexicon_intro_container);

        // true shows only the details container and hides search, intro, footer and content; false
        // does the reverse.
        if (details) {
            findViewById(R.id.detailsContainer).setVisibility(View.VISIBLE);
            findViewById(R.id.search_container).setVisibility(View.GONE);

            if (intro != null) {
                intro.setVisibility(View.GONE);
            }
            findViewById(footer).setVisibility(View.GONE);

            findViewById(R.id.lexicon_content_container).setVisibility(View.GONE);

        } else {
            findViewById(R.id.detailsContainer).setVisibility(View.GONE);
            findViewById(R.id.search_container).setVisibility(View.VISIBLE);
            findViewById(R.id.lexicon_content_container).setVisibility(View.VISIBLE);

            if (intro != null) {
                intro.setVisibility(View.VISIBLE);
            }
            findViewById(footer).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onSearch(String searchQuery) {
        // The term list is found by the tag it got when it was added; without one, a German list
        // filtered by the query is shown.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(LexiconTermsFragment.class.getSimpleName());

        if (fragment != null) {
            ((LexiconTermsFragment)fragment).searchTerms(searchQuery);
        } else {
            showTermCollection("de", searchQuery);
        }
    }

    @Override
    public void onBackPressed() {
        Log.d(TAG, "onBackPressed");
        // When opened for a term (DETAILS_ID above 0), Back closes the activity instead of popping
        // fragments.
        if (getIntent().getExtras() != null && getIntent().getExtras().getInt("DETAILS_ID")>0){
            finish();

        // Pop the top lexicon fragment. If there is no fragment in the back stack, go to burger menu
        } else if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            // Back-stack names equal fragment tags, so the top entry's name finds the fragment
            // that is about to be removed.
            String currentFragmentName = getSupportFragmentManager().getBackStackEntryAt(getSupportFragmentManager().getBackStackEntryCount() - 1).getName();
            Fragment fragment = getSupportFragmentManager().findFragmentByTag(currentFragmentName);

            if (fragment instanceof TermDetailsFragment) {
                // The entry below the details decides which screen comes back. For example, after
                // the questions list and then a term's details, a phone shows the content
                // container again with search and footer hidden.
                if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
                    String backStack = getSupportFragmentManager().getBackStackEntryAt(getSupportFragmentManager().getBackStackEntryCount() - 2).getName();
                    Fragment fragment2 = getSupportFragmentManager().findFragmentByTag(backStack);
                    if (fragment2 instanceof LexiconTermsFragment) {
                        setDetailsVisible(false);
                        findViewById(footer).setVisibility(isTabletMode?View.VISIBLE:View.GONE);
                        setHomeButtonVisibility(isTabletMode?View.GONE:View.VISIBLE);
                    } else if (fragment2 instanceof LexiconQuestionsListFragment) {
                        if (isTabletMode) {
                            setDetailsVisible(true);
                            findViewById(R.id.details_footer).setVisibility(View.GONE);

                        } else {
                            setDetailsVisible(false);
                            findViewById(R.id.search_container).setVisibility(View.GONE);
                            findViewById(footer).setVisibility(View.GONE);
                        }
                        setHomeButtonVisibility(View.VISIBLE);
                    }
                } else {
                    // Only the details were on the stack, so the intro or list comes back with the
                    // home button hidden.
                    setDetailsVisible(false);
                    setHomeButtonVisibility(View.GONE);
                }
            } else if (fragment instanceof LexiconQuestionsListFragment) {
                findViewById(footer).setVisibility(View.VISIBLE);
                setDetailsVisible(false);
            } else if (fragment instanceof LexiconTermsFragment) {
                setDetailsVisible(false);
                findViewById(footer).setVisibility(View.VISIBLE);

                if (lexiconSearchFragment != null) {
                    lexiconSearchFragment.setLocale("de");
                }
                // Dropping the reference makes the next showTermCollection call treat its list as
                // first created.
                lexiconTermsFragment = null;
                setHomeButtonVisibility(View.GONE);
            }
            // The pop comes after the visibility changes, so views are already set when the top
            // entry is removed.
            getSupportFragmentManager().popBackStack();
        } else {
            // With an empty back stack, Back leaves the lexicon through goToBurgerMenuView.
            goToBurgerMenuView();
        }
    }

}
