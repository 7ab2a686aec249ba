/*
 * Exercises the lexicon screen under Robolectric against a stub server that serves a per-test copy
 * of its data folder. Each test copies the data, starts the server on it and runs the start sync,
 * then opens LexiconActivity, optionally straight at a term id. Because many views fill
 * asynchronously, the tests poll with until, which advances the main looper's clock between
 * checks, and settle, which runs a full second of it. The tests cover the intro link, the German
 * and Arabic lists with their index bar, search, term details, the question lists, the suggestion
 * and question forms sent to the server, and what happens offline. Some tests first edit a JSON
 * file in the copied folder so the server serves changed data.
 */
package de.ralrorex.hanisauland.display_lexicon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import de.ralrorex.hanisauland.AppTestSupport;
import de.ralrorex.hanisauland.R;
import de.ralrorex.hanisauland.handle_data.DatabaseManager;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.time.LocalDate;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import rx.Subscriber;
import stubserver.StubServer;

/**
 * The lexicon's jobs from its start after the first sync, on a copy of the stand-in's data.
 */
@RunWith(RobolectricTestRunner.class)
public class LexiconActivityTest {

    /**
     * A new folder for each test, removed after it.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * The per-test data folder that edit changes, so edits never reach the shared default data.
     */
    private File data;
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.resetSettings();
        data = folder.newFolder("data");
        copy(new File(StubServer.DEFAULT_DATA_DIR), data);
        // The server serves the copied folder, so edits made before start are what it returns.
        server = AppTestSupport.startServer(data);
        AppTestSupport.syncAtStart();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void introShowsItsTextAndFollowsItsLink() {
        // null starts the lexicon without a term id.
        LexiconActivity activity = start(null);
        TextView intro = activity.findViewById(R.id.tv_lexicon_intro);
        // The intro text arrives asynchronously and contains the Demokratie link.
        until(() -> intro.getText().toString().contains("Demokratie"));

        // Tapping the intro follows its link into the details for Demokratie.
        intro.performClick();
        until(() -> text(activity, R.id.lexicon_term_detail_title).equals("Demokratie"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.detailsContainer).getVisibility());
    }

    @Test
    public void browsesGermanAndArabicByIndexLetter() {
        LexiconActivity activity = start(null);
        RecyclerView list = germanTerms(activity);
        // The German terms in alphabetical order.
        assertEquals("Bundestag|Demokratie|Wahl", rows(list, R.id.lexicon_term_title));
        // Only Wahl has no simple version.
        assertEquals("0|0|8", rows(list, R.id.img_lexicon_simple_explained));
        // The mark stands clear of the index bar, 24 dp wide at the list's right edge.
        View row = list.getChildAt(0);
        float density = activity.getResources().getDisplayMetrics().density;
        // The mark's right edge in list coordinates must stay left of width − 24 dp; at density 2,
        // for example, the last 48 px are kept free for the bar.
        assertTrue(row.getLeft() + row.findViewById(R.id.img_lexicon_simple_explained).getRight() <= list.getWidth() - 24 * density);

        // A list one row high; a touch on the bar's "W" brings Wahl to the top.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) list.getLayoutParams();
        // The list is fixed at one row's height, and weight 0 keeps the LinearLayout from
        // stretching it again.
        params.height = list.getChildAt(0).getHeight();
        params.weight = 0;
        list.requestLayout();
        settle();
        // The bar's height is split into 27 equal slots; 23.5 slots is the middle of slot 23, the
        // comment's "W", and x = width − 2 lies inside the bar.
        float slot = list.getHeight() / 27f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, list.getWidth() - 2, slot * 23.5f, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, list.getWidth() - 2, slot * 23.5f, 0));
        settle();
        // Wahl is at position 2, so it must now be the first visible row.
        assertEquals(2, ((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition());

        // Back leaves the German list before the Arabic one is opened.
        activity.onBackPressed();
        settle();
        activity.findViewById(R.id.btn_lexicon_footer_arabic).performClick();
        RecyclerView arabic = activity.findViewById(R.id.fast_scroller_recycler);
        // Two Arabic terms are expected.
        until(() -> arabic.getChildCount() == 2);
        assertEquals("الانتخابات|الديمقراطية", rows(arabic, R.id.lexicon_term_title));
        // The first Arabic term hides its mark (GONE) and the second shows it.
        assertEquals("8|0", rows(arabic, R.id.img_lexicon_simple_explained));
        // Right to left: the mark stands left of its term.
        View arabicRow = arabic.getChildAt(1);
        // In right-to-left layout the mark's right edge lies at or left of the title's left edge.
        assertTrue(arabicRow.findViewById(R.id.img_lexicon_simple_explained).getRight() <= arabicRow.findViewById(R.id.lexicon_term_title).getLeft());
        arabic.getChildAt(1).performClick();
        until(() -> text(activity, R.id.lexicon_term_detail_title).equals("الديمقراطية"));
        // Arabic terms take no questions.
        assertEquals(View.GONE, activity.findViewById(R.id.details_footer).getVisibility());
    }

    @Test
    public void searchFindsTermsAndWordsAndTellsWhenNothingIsFound() {
        LexiconActivity activity = start(null);
        // Lowercase "wahl" must find "Wahl".
        search(activity, "wahl");
        until(() -> "Wahl".equals(listed(activity)));
        // "Volk" lists nothing and shows the nothing-found text.
        search(activity, "Volk");
        until(() -> activity.findViewById(R.id.lexicon_search_nothing_found).getVisibility() == View.VISIBLE);
        assertEquals(activity.getString(R.string.status_no_search_result), text(activity, R.id.lexicon_search_nothing_found));

        activity.onBackPressed();
        settle();
        activity.findViewById(R.id.btn_lexicon_footer_arabic).performClick();
        // Arabic with and without the article.
        search(activity, "ديمقراطية");
        until(() -> "الديمقراطية".equals(listed(activity)));
        search(activity, "الانتخابات");
        until(() -> "الانتخابات".equals(listed(activity)));
    }

    /** The tablet list was added without a tag, so a search opened a German list. */
    @Test
    @Config(qualifiers = "large")
    public void tabletSearchesTheListShownInItsLanguage() {
        LexiconActivity activity = start(null);
        activity.findViewById(R.id.btn_lexicon_footer_arabic).performClick();
        // Waits until the Arabic list holds its two terms before searching.
        until(() -> listed(activity).split("\\|").length == 2);
        search(activity, "ديمقراطية");
        until(() -> "الديمقراطية".equals(listed(activity)));
    }

    @Test
    public void termDetailsShowTextPicturesEasyExplainedAndQuestionsAlsoOffline() throws IOException {
        // The stand-in now files Mia's question under Demokratie; opening the term loads it.
        edit("lexicon_question.json", "\"term\": \"Wahl\"", "\"term\": \"Demokratie\"");
        // Term id 1 is passed as DETAILS_ID and opens Demokratie directly.
        LexiconActivity activity = start(1);
        until(() -> text(activity, R.id.lexicon_term_detail_title).equals("Demokratie"));
        assertTrue(text(activity, R.id.lexicon_term_detail_content).contains("Herrschaft des Volkes"));
        // The content must carry four clickable links in its first 1000 characters.
        assertEquals(4, ((Spanned) ((TextView) activity.findViewById(R.id.lexicon_term_detail_content)).getText())
                .getSpans(0, 1000, ClickableSpan.class).length);
        assertEquals("Menschen bei einer Abstimmung", text(activity, R.id.slider_legend));
        // Questions load later, so the test waits for Mia; Lena's question is shown with it.
        until(() -> allText(activity.findViewById(R.id.lexicon_questions_container)).contains("Mia"));
        assertTrue(allText(activity.findViewById(R.id.lexicon_questions_container)).contains("Lena"));

        // The phone layout's easy-explained button opens a dialog with the simple text, titled
        // with the term.
        View easy = activity.findViewById(R.id.btn_lexicon_easy_explained_phone);
        assertEquals(View.VISIBLE, easy.getVisibility());
        easy.performClick();
        until(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("In einer Demokratie bestimmen alle mit.", text(dialog.findViewById(R.id.tv_notification_message)));
        assertEquals("Demokratie", text(dialog.findViewById(R.id.tv_title_notification)));

        // Over mobile the reopened term must still list Mia's question.
        AppTestSupport.setNetwork(ConnectivityManager.TYPE_MOBILE);
        LexiconActivity offline = start(1);
        until(() -> allText(offline.findViewById(R.id.lexicon_questions_container)).contains("Mia"));
    }

    /** Offline, the toast shows and the progress bar stops. */
    @Test
    public void latestQuestionsLoadAndOfflineAToastShows() throws IOException {
        // Every "2024-06-01" in the question file becomes today's date before the app starts.
        edit("lexicon_question.json", "2024-06-01", LocalDate.now().toString());
        LexiconActivity activity = start(null);
        activity.findViewById(R.id.btn_lexicon_footer_questionary).performClick();
        until(() -> allText(activity.findViewById(R.id.rv_lexicon_questions_collection)).contains("Mia"));
        String shown = allText(activity.findViewById(R.id.rv_lexicon_questions_collection));
        // The latest list shows Mia's question with "9", its text and its term, but not Lena's.
        assertTrue(shown.contains("9") && shown.contains("Ab wann darf man wählen?") && shown.contains("Wahl"));
        assertFalse(shown.contains("Lena"));

        AppTestSupport.setNetwork(ConnectivityManager.TYPE_MOBILE);
        LexiconActivity offline = start(null);
        offline.findViewById(R.id.btn_lexicon_footer_questionary).performClick();
        // Offline, only the toast is waited for, after which the loader must be gone.
        until(() -> offline.getString(R.string.status_no_connection_no_questions).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, offline.findViewById(R.id.lexicon_questions_loader).getVisibility());
    }

    /** Each question list loads its own questions, once, when it comes in. */
    @Test
    public void eachQuestionListLoadsItsOwnQuestionsWhenItComesIn() throws IOException {
        edit("lexicon_question.json", "2024-06-01", LocalDate.now().toString());
        LexiconActivity activity = start(null);
        until(() -> text(activity, R.id.tv_lexicon_intro).contains("Demokratie"));
        // The intro's Demokratie is opened while the latest questions still fade in.
        activity.findViewById(R.id.btn_lexicon_footer_questionary).performClick();
        activity.findViewById(R.id.tv_lexicon_intro).performClick();
        AppTestSupport.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("TermDetailsFragment") != null);
        // The details show Lena's question for Demokratie.
        until(() -> allText(activity.findViewById(R.id.lexicon_questions_container)).contains("Lena"));
        activity.onBackPressed();
        // Back returns to the latest list, which must hold Mia but not Lena.
        until(() -> allText(activity.findViewById(R.id.rv_lexicon_questions_collection)).contains("Mia"));
        assertFalse(allText(activity.findViewById(R.id.rv_lexicon_questions_collection)).contains("Lena"));

        // Leaving, the list loads nothing more.
        int[] loads = {0};
        // Replaces the list fragment's use case by its field name with one that only counts
        // execute calls.
        ReflectionHelpers.setField(activity.getSupportFragmentManager().findFragmentByTag("LexiconQuestionsListFragment"),
                "lexiconQuestionsByTermUseCase", new LexiconQuestionsByTermUseCase(DatabaseManager.getInstance()) {
                    @Override
                    public void execute(Subscriber subscriber) {
                        loads[0]++;
                    }
                });
        activity.onBackPressed();
        settle();
        // Leaving the list must not start any load.
        assertEquals(0, loads[0]);
    }

    @Test
    public void reversedTermListKeepsItsIndexAndATapWhileItChangesIsIgnored() {
        LexiconActivity activity = start(null);
        RecyclerView list = germanTerms(activity);
        LexiconTermsAdapter adapter = (LexiconTermsAdapter) list.getAdapter();
        // Calling the adapter's click handler reverses the list.
        adapter.onClick(list);
        settle();
        assertEquals("Wahl|Demokratie|Bundestag", rows(list, R.id.lexicon_term_title));
        List<Object> letters = Arrays.asList(adapter.getSections());
        // The index follows the reversal: W now maps to position 0 and B to position 2.
        assertEquals(0, adapter.getPositionForSection(letters.indexOf("W")));
        assertEquals(2, adapter.getPositionForSection(letters.indexOf("B")));

        // The list is replaced; a tap before its next layout opens nothing.
        adapter.notifyDataSetChanged();
        // The tap comes after notifyDataSetChanged but before any layout, and no details fragment
        // may open.
        list.getChildAt(0).findViewById(R.id.rl_lexicon_term_row).performClick();
        settle();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("TermDetailsFragment"));
    }

    @Test
    public void suggestedTermIsValidatedSentAndARejectionShown() {
        LexiconActivity activity = start(null);
        activity.findViewById(R.id.btn_lexicon_footer_suggestions).performClick();
        // The suggestion button opens the form as the latest dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.et_term)).setText("Grundgesetz");
        confirm(dialog);
        // Without a name nothing is sent.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.tv_invalidDialogMessage).getVisibility());
        // The local check shows the invalid-message text and sends nothing.
        assertEquals(activity.getString(R.string.status_invalid_message_dialog), text(dialog.findViewById(R.id.tv_invalidDialogMessage)));

        // Without an age the stand-in rejects it with its own text.
        ((TextView) dialog.findViewById(R.id.et_surname)).setText("Lena");
        confirm(dialog);
        until(() -> "Bitte gib dein Alter an.".equals(text(dialog.findViewById(R.id.tv_invalidDialogMessage))));
        // The server's rejection is shown, yet its received list under "suggestion" is still
        // empty.
        assertTrue(server.received("suggestion").isEmpty());

        ((Spinner) dialog.findViewById(R.id.sp_age)).setSelection(4);
        AppTestSupport.setNetwork(ConnectivityManager.TYPE_MOBILE);
        confirm(dialog);
        // Over mobile the dialog shows the no-connection text in place of sending.
        until(() -> activity.getString(R.string.status_no_connection_message).equals(text(dialog.findViewById(R.id.tv_invalidDialogMessage))));

        AppTestSupport.setNetwork(ConnectivityManager.TYPE_WIFI);
        confirm(dialog);
        // Over Wi-Fi the server records exactly one form.
        until(() -> server.received("suggestion").size() == 1);
        Map<String, String> form = server.received("suggestion").get(0);
        assertEquals("Grundgesetz|Lena|9", form.get("term") + "|" + form.get("name") + "|" + form.get("age"));
        // The answer reaches the app after the stand-in stored the form; then the green animation runs.
        until(() -> !dialog.isShowing());
    }

    @Test
    public void questionOnATermIsSent() {
        // Term id 2 opens Wahl; its question form is sent with termId 2.
        LexiconActivity activity = start(2);
        until(() -> text(activity, R.id.lexicon_term_detail_title).equals("Wahl"));
        activity.findViewById(R.id.btn_lexicon_footer_put_question).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.et_question)).setText("Wer zählt die Stimmen?");
        ((TextView) dialog.findViewById(R.id.et_surname)).setText("Tim");
        ((Spinner) dialog.findViewById(R.id.sp_age)).setSelection(6);
        confirm(dialog);
        until(() -> server.received("ask").size() == 1);
        Map<String, String> form = server.received("ask").get(0);
        assertEquals("2|Tim|11|Wer zählt die Stimmen?",
                form.get("termId") + "|" + form.get("name") + "|" + form.get("age") + "|" + form.get("question"));
    }

    /** Starts the lexicon, with a term id as a link into it starts it. */
    public static LexiconActivity start(Integer termId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LexiconActivity.class);
        // The cast unboxes to int, so the extra is stored as an int.
        if (termId != null) intent.putExtra("DETAILS_ID", (int) termId);
        LexiconActivity activity = Robolectric.buildActivity(LexiconActivity.class, intent).setup().get();
        // Settles so the started activity has laid out before it is returned.
        settle();
        return activity;
    }

    /** Waits for done while the main looper's clock runs. */
    public static void until(BooleanSupplier done) {
        AppTestSupport.waitFor(() -> {
            // Each round first advances the main looper by 100 ms, so delayed posts and animations
            // move on before done is checked.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return done.getAsBoolean();
        });
    }

    /** Runs the main looper with its clock, so layouts and animations come to their end. */
    public static void settle() {
        // One second of looper time runs pending layouts and animations to their end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static void confirm(Dialog dialog) {
        // Settling before the click lets the dialog finish appearing; settling after runs what the
        // click started.
        settle();
        dialog.findViewById(R.id.btn_notification_confirm).performClick();
        settle();
    }

    /** Opens the German term list and waits for its three terms. */
    private static RecyclerView germanTerms(LexiconActivity activity) {
        activity.findViewById(R.id.btn_lexicon_footer_german).performClick();
        RecyclerView list = activity.findViewById(R.id.fast_scroller_recycler);
        // Waits until all three German rows are laid out.
        until(() -> list.getChildCount() == 3);
        return list;
    }

    private static void search(LexiconActivity activity, String query) {
        // Looks up the platform search field by its resource name, since it is not one of the
        // app's ids.
        TextView field = activity.findViewById(activity.getResources().getIdentifier("android:id/search_src_text", null, null));
        field.setText(query);
        // Sends the search action the keyboard would send, which submits the query.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        settle();
    }

    /** The titles of the term list shown, joined with "|". */
    private static String listed(LexiconActivity activity) {
        RecyclerView list = activity.findViewById(R.id.fast_scroller_recycler);
        settle();
        // Gives "" when the list is missing or not visible, so callers may compare against it
        // while polling.
        return list == null || list.getVisibility() != View.VISIBLE ? "" : rows(list, R.id.lexicon_term_title);
    }

    /** Per row the text of the view id, or its visibility if it is no TextView. */
    private static String rows(RecyclerView list, int id) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            View view = list.getChildAt(i).findViewById(id);
            // A TextView gives its text and any other view its visibility number; rows are joined
            // with "|".
            out.append(i > 0 ? "|" : "").append(view instanceof TextView ? text(view) : String.valueOf(view.getVisibility()));
        }
        return out.toString();
    }

    public static String text(LexiconActivity activity, int id) {
        return text(activity.findViewById(id));
    }

    public static String text(View view) {
        // A missing view reads as "".
        return view == null ? "" : ((TextView) view).getText().toString();
    }

    /** All texts shown in a view tree. */
    static String allText(View view) {
        // A hidden subtree, whether INVISIBLE or GONE, adds nothing; each TextView adds its text
        // and a newline, and only ViewGroups are searched further.
        if (view.getVisibility() != View.VISIBLE) return "";
        if (view instanceof TextView) return ((TextView) view).getText() + "\n";
        StringBuilder out = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            out.append(allText(((ViewGroup) view).getChildAt(i)));
        }
        return out.toString();
    }

    private void edit(String file, String from, String to) throws IOException {
        Path path = new File(data, file).toPath();
        String json = new String(Files.readAllBytes(path), StandardCharsets.UTF_8);
        // String.replace changes every occurrence, read and written as UTF-8.
        Files.write(path, json.replace(from, to).getBytes(StandardCharsets.UTF_8));
    }

    private static void copy(File from, File to) throws IOException {
        // Copies recursively; a directory is entered only when mkdir creates it, and Files.copy
        // throws if a target file already exists.
        for (File file : from.listFiles()) {
            File target = new File(to, file.getName());
            if (file.isDirectory() && target.mkdir()) copy(file, target);
            else if (file.isFile()) Files.copy(file.toPath(), target.toPath());
        }
    }
}
