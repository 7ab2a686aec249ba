/*
 * Inflates every layout that has a base file under src/main/res/layout with the app theme, then
 * binds each target listed in BOUND over each of its layouts, and fails on a layout that throws or
 * a binding that misses a required view. The phone and tablet tests run the same
 * inflateAndBindAll; only the resource qualifiers differ. Targets are found through sourceClasses
 * and built by allocate. The binding classes used are then compared with every class under
 * src/main/java whose name ends in _ViewBinding, so such a class left out of BOUND also fails.
 */
package de.ralrorex.hanisauland;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import de.ralrorex.hanisauland.custom_views.HanisaulandTextView;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.stream.Stream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Every layout of the app inflates with the app's theme, and every *_ViewBinding finds its
 * required views, of the bound classes, in the layouts the app binds its target over.
 */
@RunWith(RobolectricTestRunner.class)
public class LayoutsTest {

    /** Binding target (class name as its file is named) and the layouts the app binds it over. */
    private static final String[][] BOUND = {
            {"SplashScreenActivity", "activity_splash_screen"}, {"ComicActivity", "comic_activity"},
            {"GameActivity", "games_activity"}, {"CalendarActivity", "calendar_activity"},
            {"MainActivity", "main_list_menu_activity"}, {"PanoramaActivity", "main_panorama__menu_activity"},
            {"PlayGameActivity", "games_play_activity"}, {"LexiconActivity", "lexicon_activity", "lexicon_footer"},
            {"VideoPlayer", "video_activity"}, {"VideoPreview", "video_view_video_preview"},
            {"ExpandablePanel", "comic_view_comic_menu_item"}, {"ImageSlider", "image_slider"},
            {"GameTipDialog", "games_dialog_tip"}, {"GameVariantDialog", "games_dialog_game_variants"},
            {"GameVariantAdapter$ViewHolder", "game_variant_item"}, {"HighscoreDialog", "games_dialog_highscore"},
            {"HighScoreAdapter$ViewHolder", "games_highscore_element"},
            {"NotificationDialog", "lexicon_dialog_easy_explained", "dialog_leave_app"},
            {"TermDialog", "lexicon_dialog_term"}, {"QuestionDialog", "lexicon_dialog_question"},
            {"VideoDialog", "video_dialog"}, {"CalendarDayFragment", "calendar_fragment_day"},
            {"CalendarMonthFragment", "calendar_fragment_month"}, {"HanisaulandCalendar", "calendar_mainview"},
            {"ComicOverviewFragment", "comic_film_overview_fragment"}, {"ComicAdapter$Header", "recyclerview_header"},
            {"ComicAdapter$ViewHolder", "comic_view_comic_menu_item"}, {"FilmFragment", "comic_film_overview_fragment"},
            {"FilmAdapter$Header", "recyclerview_header"}, {"FilmAdapter$ViewHolder", "comic_view_film_menu_item"},
            {"ComicStripeFragment", "comic_stripe_content"}, {"GameOverviewFragment", "games_overview_menu_fragment"},
            {"GamesMenuAdapter$ViewHolder", "games_carusel_item"}, {"LexiconIntroFragment", "lexicon_speech_bubble"},
            {"LexiconQuestionsListFragment", "lexicon_questions_list_fragment"},
            {"LexiconQuestionsAdapter", "lexicon_questions_list_fragment"},
            {"LexiconQuestionsAdapter$Header", "lexicon_questions_list_header"},
            {"LexiconQuestionsAdapter$ViewHolder", "lexicon_questions_list_row"},
            {"LexiconTermsFragment", "lexicon_terms_list_fragment"},
            {"LexiconTermsAdapter$TermViewHolder", "lexicon_terms_list_row"},
            {"TermDetailsFragment", "details_fragment"}, {"MainMenuFragment", "main_list_menu_fragment"},
            {"SettingsFragment", "main_list_menu_settings_fragment"},
    };

    @Test
    public void phoneLayoutsInflateAndBind() throws Exception {
        inflateAndBindAll();
    }

    /**
     * The "large" qualifier makes Robolectric pick large-screen resource variants where they
     * exist, so those are inflated and bound too.
     */
    @Test
    @Config(qualifiers = "large")
    public void tabletLayoutsInflateAndBind() throws Exception {
        inflateAndBindAll();
    }

    /** A font named without its file's suffix is found with it. */
    @Test
    public void fontNamedWithoutSuffixIsFound() {
        // The attribute names the font without its file suffix; the test asserts only that the
        // view ends up with a typeface.
        HanisaulandTextView text = new HanisaulandTextView(RuntimeEnvironment.getApplication(),
                Robolectric.buildAttributeSet().addAttribute(R.attr.textFont, "fonts/Lato-Bol").build());
        assertNotNull(text.getTypeface());
    }

    private static void inflateAndBindAll() throws Exception {
        // Wrapping the application in AppTheme lets the layouts' theme attribute references
        // resolve during inflation.
        Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
        LayoutInflater inflater = LayoutInflater.from(context);
        Map<String, View> inflated = new HashMap<>();
        // R.layout also holds layouts from libraries, so each field's name is checked against the
        // app's own resource folder.
        for (Field field : R.layout.class.getFields()) {
            String name = field.getName();
            // The path is relative to the working directory. A layout that exists only as a
            // variant, such as a large-screen file with no base file, is skipped here in both
            // tests.
            if (!Files.exists(Paths.get("src/main/res/layout", name + ".xml"))) {
                continue; // a library's layout
            }
            try {
                // attached to a parent, so <merge> layouts inflate as well
                inflated.put(name, inflater.inflate(field.getInt(null), new FrameLayout(context), true));
            } catch (RuntimeException e) {
                // The layout's name goes into the message, because the inflater's exception alone
                // does not say which layout failed.
                throw new AssertionError("layout " + name + " does not inflate", e);
            }
        }

        Map<String, String> sources = sourceClasses();
        Set<String> bound = new TreeSet<>();
        for (String[] row : BOUND) {
            // A nested target such as "GameVariantAdapter$ViewHolder" is looked up by its file
            // "GameVariantAdapter", and "$ViewHolder" is then added to that file's full name to
            // form the nested class's binary name. A file name missing from sources gives a lookup
            // of "null…", which fails with ClassNotFoundException.
            String file = row[0].split("\\$")[0];
            // The bindings only assign the target's fields, so an instance without its constructor will do.
            Object target = allocate(Class.forName(sources.get(file) + row[0].substring(file.length())));
            // A row with several layouts, such as LexiconActivity over lexicon_activity and
            // lexicon_footer, binds the same target instance once over each layout.
            for (int i = 1; i < row.length; i++) {
                View view = inflated.get(row[i]);
                // A layout named in BOUND that had no base file, and so was never inflated, fails
                // here.
                assertNotNull("no layout " + row[i], view);
                Unbinder unbinder;
                try {
                    // ButterKnife throws IllegalStateException when a required view is missing
                    // from the layout or has the wrong class.
                    unbinder = ButterKnife.bind(target, view);
                } catch (IllegalStateException e) {
                    throw new AssertionError(row[0] + " over " + row[i] + ": " + e.getMessage(), e);
                }
                // The whole superclass chain of the unbinder is recorded, so a binding generated
                // for a target's superclass counts as covered when a subclass is bound.
                for (Class<?> type = unbinder.getClass(); type != Object.class; type = type.getSuperclass()) {
                    bound.add(type.getName());
                }
            }
        }
        // What is left after these steps is the set of binding classes that no row in BOUND
        // reached.
        Set<String> unbound = new TreeSet<>(sources.values());
        unbound.removeIf(name -> !name.endsWith("_ViewBinding"));
        unbound.removeAll(bound);
        assertTrue("bindings without a layout in BOUND: " + unbound, unbound.isEmpty());
    }

    /** Full class name of each file under src/main/java, by the file's name. */
    private static Map<String, String> sourceClasses() throws Exception {
        // Keys are bare file names, so two files with the same name in different packages map to
        // whichever one the walk reaches last.
        Map<String, String> classes = new HashMap<>();
        Path root = Paths.get("src/main/java");
        try (Stream<Path> files = Files.walk(root)) {
            // A relative path such as de/ralrorex/hanisauland/R2.java becomes
            // de.ralrorex.hanisauland.R2: the suffix is dropped and separators turn into dots.
            files.filter(path -> path.toString().endsWith(".java")).forEach(path -> classes.put(
                    path.getFileName().toString().replace(".java", ""),
                    root.relativize(path).toString().replace(".java", "").replace(File.separatorChar, '.')));
        }
        return classes;
    }

    private static Object allocate(Class<?> type) throws Exception {
        // Unsafe is reached by reflection through its singleton field. allocateInstance creates
        // the object without running any constructor, so all of its fields start at their default
        // values.
        Field field = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe");
        field.setAccessible(true);
        Object unsafe = field.get(null);
        return unsafe.getClass().getMethod("allocateInstance", Class.class).invoke(unsafe, type);
    }
}
