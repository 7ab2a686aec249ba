/*
 * Syncs the app against a StubServer, opens lexicon terms and follows the links in a term's text,
 * checking the intent or screen each link leads to. tap finds a ClickableSpan by the exact text it
 * covers and clicks it. confirmLeaving presses the confirm button of the latest dialog and settles
 * the main looper. Links that leave the app are expected to start nothing until that dialog is
 * confirmed.
 */
package de.ralrorex.hanisauland.util;

import static de.ralrorex.hanisauland.display_lexicon.LexiconActivityTest.settle;
import static de.ralrorex.hanisauland.display_lexicon.LexiconActivityTest.start;
import static de.ralrorex.hanisauland.display_lexicon.LexiconActivityTest.text;
import static de.ralrorex.hanisauland.display_lexicon.LexiconActivityTest.until;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import de.ralrorex.hanisauland.AppTestSupport;
import de.ralrorex.hanisauland.R;
import de.ralrorex.hanisauland.display_calendar.CalendarActivity;
import de.ralrorex.hanisauland.display_lexicon.LexiconActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/**
 * The links in a term's text, tapped as the reader taps them.
 */
@RunWith(RobolectricTestRunner.class)
public class LinksUtilsTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.resetSettings();
        server = AppTestSupport.startServer();
        // Every test needs the synced lexicon and calendar data, so setUp syncs before any
        // activity opens.
        AppTestSupport.syncAtStart();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void linksOpenEventBrowserAfterAskingMailAndTerm() {
        LexiconActivity activity = start(1);
        // The term's details arrive after the activity starts, so the test waits for the title
        // before reading the text.
        until(() -> text(activity, R.id.lexicon_term_detail_title).equals("Demokratie"));
        TextView content = activity.findViewById(R.id.lexicon_term_detail_content);

        tap(content, "Tag der Demokratie");
        Intent event = shadowOf(activity).getNextStartedActivity();
        assertEquals(CalendarActivity.class.getName(), event.getComponent().getClassName());
        // The event link carries calendar entry 201 as its extra; 0 is the default when the extra
        // is absent, so a missing extra fails the check.
        assertEquals(201, event.getIntExtra(LinksUtils.DETAILS_ID_INTENT_ARGS, 0));

        tap(content, "example.org");
        // Nothing opens before the leave-app dialog is confirmed.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        confirmLeaving();
        assertEquals("https://example.org/demokratie", shadowOf(activity).getNextStartedActivity().getDataString());

        // The mail link needs no confirmation; its intent is started right away.
        tap(content, "per Mail");
        assertEquals("mailto:redaktion@example.org", shadowOf(activity).getNextStartedActivity().getDataString());

        // A term link is followed inside the same activity: its title changes to the linked term.
        tap(content, "Wahl");
        until(() -> text(activity, R.id.lexicon_term_detail_title).equals("Wahl"));
    }

    /** A "www" link reached the browser without a scheme. */
    @Test
    public void wwwLinkOpensTheBrowserWithAScheme() {
        LexiconActivity activity = start(2);
        LinksUtils.handleUrl(activity, "www.example.org");
        confirmLeaving();
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://www.example.org", browser.getDataString());
    }

    private static void tap(TextView view, String label) {
        Spanned text = (Spanned) view.getText();
        // The covered text must equal the label exactly; the first matching span is clicked and
        // the search ends, and no match fails the test naming the label.
        for (ClickableSpan span : text.getSpans(0, text.length(), ClickableSpan.class)) {
            if (text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString().equals(label)) {
                span.onClick(view);
                return;
            }
        }
        throw new AssertionError("no link " + label);
    }

    /** The click's debouncing is undone on the main looper, so it runs before the test ends. */
    private static void confirmLeaving() {
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_notification_confirm).performClick();
        settle();
    }
}
