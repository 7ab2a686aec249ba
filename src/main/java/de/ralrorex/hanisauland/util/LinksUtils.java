/*
 * Turns HTML into text for a TextView and makes each of its links call handleUrl when clicked.
 * handleUrl picks an action by the URL's prefix: web links open the browser after a leave-app
 * confirmation dialog, mailto links open at once, and "app:type:id" links look up a lexicon or
 * calendar entry in the database and open the matching screen with the id, or show a toast when
 * none is found.
 */
package de.ralrorex.hanisauland.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import de.ralrorex.hanisauland.R;
import de.ralrorex.hanisauland.custom_views.dialogs.DialogFactory;
import de.ralrorex.hanisauland.custom_views.dialogs.NotificationDialog;
import de.ralrorex.hanisauland.custom_views.dialogs.OnConfirmClickedListener;
import de.ralrorex.hanisauland.display_calendar.CalendarActivity;
import de.ralrorex.hanisauland.display_lexicon.LexiconActivity;
import de.ralrorex.hanisauland.handle_data.DatabaseManager;
import de.ralrorex.hanisauland.handle_data.calendar.CalendarRepository;
import de.ralrorex.hanisauland.handle_data.lexicon.LexiconRepository;

public class LinksUtils {
    /**
     * Key under which handleUrl puts the integer entry id into intents for LexiconActivity and
     * CalendarActivity.
     */
    public static final String DETAILS_ID_INTENT_ARGS = "DETAILS_ID";
    private static final String TAG = "LinksUtils";

    private static CharSequence prepareHtmlText(String htmlText) {
        CharSequence sequence;
        // From API 24 on, the overload with the legacy parsing mode is used.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            sequence = Html.fromHtml(htmlText, Html.FROM_HTML_MODE_LEGACY);
        } else {
            sequence = Html.fromHtml(htmlText);
        }

        return sequence;
    }

    public static void setTextViewHTML(TextView text, String html, final Context context)
    {
        CharSequence sequence = prepareHtmlText(html);
        SpannableStringBuilder strBuilder = new SpannableStringBuilder(sequence);
        // Every URLSpan in the whole converted text is collected and then replaced one by one.
        URLSpan[] urls = strBuilder.getSpans(0, sequence.length(), URLSpan.class);
        for (URLSpan span : urls) {
            makeLinkClickable(strBuilder, span, text, context);
        }
        text.setText(strBuilder);
        text.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private static void makeLinkClickable(SpannableStringBuilder strBuilder, final URLSpan span, TextView text, final Context context)
    {

        // Range and flags are read before the URLSpan is removed, so the new span covers exactly
        // the same text with the same flags.
        int start = strBuilder.getSpanStart(span);
        int end = strBuilder.getSpanEnd(span);
        int flags = strBuilder.getSpanFlags(span);
        int linkColor = ContextCompat.getColor(context, R.color.colorDarkOrange);

        ClickableSpan clickable = new ClickableSpan() {

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(linkColor);
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View view) {
                // The URL is read from the captured span when the link is clicked.
                handleUrl(context, span.getURL());
            }
        };
        strBuilder.setSpan(clickable, start, end, flags);
        // Removing the URLSpan leaves the new span as the only clickable one on that range, so
        // clicks go through handleUrl with the custom colour and no underline.
        strBuilder.removeSpan(span);
    }

    @SuppressWarnings("SwitchStatementWithoutDefaultBranch")
    public static void handleUrl(final Context context, final String url)
    {
        URLUtil.isValidUrl(url);
        if (url.startsWith("http") || url.startsWith("https") || url.startsWith("www")) {
            ((NotificationDialog) DialogFactory.showDialog(context, DialogFactory.DialogTypes.LEAVE_APP))
                    .setOnConfirmListener(new OnConfirmClickedListener() {
                        @Override
                        public void onConfirmClicked() {
                            // The browser is only started once the user confirms the dialog.
                            Intent browserIntent = new Intent(Intent.ACTION_VIEW);
                            // A "www" link has no scheme, without which no browser takes it.
                            browserIntent.setData(Uri.parse(url.startsWith("www") ? "http://" + url : url));
                            context.startActivity(browserIntent);
                        }
                    });
        } else if (url.startsWith("mailto")) {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW);
            browserIntent.setData(Uri.parse(url));
            context.startActivity(browserIntent);
        } else if (url.startsWith("app")) {
            // Example: "app:lexicon:42" splits into "app", "lexicon" and "42", giving type
            // "lexicon" and id "42". A URL with fewer than two colons throws here, and an id that
            // is not a number throws when it is parsed.
            String type = url.split(":")[1];
            String detailsId = url.split(":")[2];

            Intent intent = null;

            // check if the entry exists
            switch (type) {
                // A type other than lexicon or calendar leaves intent null, so nothing is opened.
                case "lexicon":
                    Object term = ((new LexiconRepository(DatabaseManager.getInstance()).getDetails(Integer.parseInt(detailsId))));
                    if(term == null) {
                        Toast.makeText(context, R.string.error_nothing_found, Toast.LENGTH_SHORT).show();
                    } else {
                        // Inside LexiconActivity the term is shown in place and intent stays null,
                        // so no new screen starts.
                        if(context instanceof LexiconActivity) {
                            ((LexiconActivity) context).showTermDetailsWithLangCheck(Integer.parseInt(detailsId));
                        } else {
                            intent = new Intent(context, LexiconActivity.class);
                        }
                    }
                    break;
                case "calendar":
                    Object event = (new CalendarRepository(DatabaseManager.getInstance())).getDetails(Integer.parseInt(detailsId));
                    if(event == null) {
                        Toast.makeText(context, R.string.error_nothing_found, Toast.LENGTH_SHORT).show();
                    } else {
                        intent = new Intent(context, CalendarActivity.class);
                    }
                    break;
            }

            // intent is only set when the entry exists and a new activity has to be started.
            if(intent != null) {
                intent.putExtra(DETAILS_ID_INTENT_ARGS, Integer.parseInt(detailsId));
                context.startActivity(intent);
                // The fade transition can only be set when the context is an Activity.
                if(context instanceof Activity) {
                    ((Activity) context).overridePendingTransition(R.anim.fadein, R.anim.fadeout);
                }
            }
        }
    }
}
