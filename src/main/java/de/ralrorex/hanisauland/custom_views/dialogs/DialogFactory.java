/*
 * Builds and shows each app dialog from one static call, passing the needed arguments to the
 * concrete dialog class. Some dialog classes do not choose their own layout, so for those the
 * factory calls setContentView before show(). The order matters because show() triggers the
 * dialog's onCreate, where its views are bound and filled. showDialog also returns the dialog it
 * showed, so the caller keeps a handle to it.
 */
package de.ralrorex.hanisauland.custom_views.dialogs;

import android.app.Dialog;
import android.content.Context;

import androidx.annotation.StringRes;

import de.ralrorex.hanisauland.R;
import de.ralrorex.hanisauland.display_game.Game;
import de.ralrorex.hanisauland.video.Video;

/** Factory for generating dialogs. Display the occurring dialogs on the UI-Thread **/
public class DialogFactory {

    public static void showHighScore(Context context, String gameId) {
        Dialog dialog = new HighscoreDialog(context, gameId);
        dialog.show();
    }

    public static void showGameInfo(Context context, @StringRes int description) {
        Dialog dialog = new GameTipDialog(context, description);
        dialog.show();
    }

    public static void showProdagonistOverView(Context context, int comicId) {
        Dialog dialog = new ProtagonistOverViewDialog(context, comicId);
        dialog.show();
    }

    /**
     * The text argument becomes the NotificationDialog message and content becomes its title, both
     * shown in the easy-explained lexicon layout.
     */
    public static void showEasyExplained(Context context, String text, String content) {
        Dialog dialog;
        dialog = new NotificationDialog(context, text, content);
        dialog.setContentView(R.layout.lexicon_dialog_easy_explained);
        dialog.show();
    }

    /**
     * Only the game's variant list is passed on; GameVariantDialog launches the chosen variant
     * itself.
     */
    public static void showGameVariant(Context context, Game game) {
        Dialog dialog;
        dialog = new GameVariantDialog(context, game.getVariants());
        dialog.show();
    }

    public static void showNewTermSuggestion(Context context) {
        Dialog dialog = new TermDialog(context);
        dialog.setContentView(R.layout.lexicon_dialog_term);
        dialog.show();
    }

    public static void showAskNewQuestion(Context context, int counter) {
        Dialog dialog = new QuestionDialog(context, counter);
        dialog.setContentView(R.layout.lexicon_dialog_question);
        dialog.show();
    }

    public static void showStartVideo(Context context) {
        new VideoDialog(context, new Video("", "https://www.kidsportal.example/episode/filme.html/wie-alles-begann.mp4", R.drawable.start_film_preview)).show();
    }

    public enum DialogTypes {
        TERM,
        QUESTION,
        LEAVE_APP,
        START_VIDEO
    }

    /**
     * Only TERM and LEAVE_APP build a dialog. For QUESTION, START_VIDEO or any other type, nothing
     * is shown and null is returned, so callers must check the result.
     */
    public static Dialog showDialog(Context context, DialogTypes type) {
        Dialog dialog = null;
        switch (type) {
            case TERM:
                dialog = new TermDialog(context);
                break;
            case LEAVE_APP:
                // The arguments are the message, title, positive label and negative label, all
                // read from string resources of the given context.
                dialog = new NotificationDialog(context, context.getString(R.string.content_dialog_leave_app), context.getString(R.string.title_dialog_leave_app), context.getString(R.string.btn_ok_next), context.getString(R.string.btn_back));
                dialog.setContentView(R.layout.dialog_leave_app);
                break;
        }
        if (dialog != null) {
            dialog.show();
        }

        return dialog;
    }
}
