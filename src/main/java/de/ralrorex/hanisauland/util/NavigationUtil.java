/*
 * Starts the app's screens from any context: the video player with the URL under "videoUrl", the
 * panorama, the main menu and the game with its variant under "PLAY_GAME_ARGS", using fade-in and
 * fade-out animations except for the video player.
 */
package de.ralrorex.hanisauland.util;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;

import de.ralrorex.hanisauland.R;
import de.ralrorex.hanisauland.display_game.GameVariant;
import de.ralrorex.hanisauland.display_game.PlayGameActivity;
import de.ralrorex.hanisauland.display_main_menu.MainActivity;
import de.ralrorex.hanisauland.display_panorama.PanoramaActivity;
import de.ralrorex.hanisauland.video.Video;
import de.ralrorex.hanisauland.video.VideoPlayer;

public class NavigationUtil {
    public static void playVideo(Context context, Video video){
        // A null video or one with an empty URL starts nothing.
        if(video!=null && !video.getUrl().equals("")){
            playVideo(context,video.getUrl());
        }
    }

    public static void playVideo(Context context, String videoUrl){
        Intent nextScreen = new Intent(context, VideoPlayer.class);
        nextScreen.putExtra("videoUrl",videoUrl);
        context.startActivity(nextScreen);
    }

    public static void showPanorama(Context context){
        ActivityOptions options = ActivityOptions.makeCustomAnimation(context, R.anim.fadein, R.anim.fadeout);
        context.startActivity(new Intent(context, PanoramaActivity.class), options.toBundle());
        // When called from an Activity, the panorama replaces it instead of stacking on top.
        if(context instanceof Activity){
            ((Activity) context).finish();
        }
    }

    public static void showMain(Activity activity){
        Intent i = new Intent(activity, MainActivity.class);
        // finishAffinity closes this activity and the ones below it with the same affinity, so the
        // main menu is started as the only remaining screen, and the fade is set before it starts.
        activity.finishAffinity();
        activity.overridePendingTransition(R.anim.fadein, R.anim.fadeout);
        activity.startActivity(i);
        activity.finish();
    }

    public static void playGame (Context context, GameVariant game){
        Intent nextScreen = new Intent(context, PlayGameActivity.class);
        // The game variant travels as an intent extra, so it reaches the game screen as a copy
        // rather than the same object.
        nextScreen.putExtra("PLAY_GAME_ARGS",game);
        ActivityOptions options = ActivityOptions.makeCustomAnimation(context, R.anim.fadein, R.anim.fadeout);
        context.startActivity(nextScreen, options.toBundle());
    }
}
