package de.ralrorex.hanisauland.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import de.ralrorex.hanisauland.R;

/**
 * Static helpers for the keyboard, dp/px conversion, a full-screen loader, media muting and
 * searching view parents.
 */
public class AndroidUtil {

    /**
     * Can hide the soft keyboard
     * @param view view whose window token is used
     */
    public static void hideKeyboard(Context context, View view){
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Converts an dp value to the corresponding px value
     * @param dp value to be converted
     * @return converted px value
     */
    public static int dpToPx(Context context,int dp) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // Scales by the screen's horizontal physical dpi, not the density bucket. For example,
        // xdpi 320 gives a factor of 320 / 160 = 2, so 10 dp becomes 20 px.
        return Math.round(dp * (displayMetrics.xdpi / DisplayMetrics.DENSITY_DEFAULT));
    }

    /**
     * Converts an px value to the corresponding dp value
     * @param px value to be converted
     * @return converted dp value
     */
    public static int pxToDp(Context context,int px) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // This is the inverse of dpToPx and is rounded separately. For example, xdpi 240 gives a
        // factor of 1.5, so 30 px becomes 20 dp.
        return Math.round(px / (displayMetrics.xdpi / DisplayMetrics.DENSITY_DEFAULT));
    }

    /**
     * Shows an progressbar over the whole screen
     * @param activity who want to handle the progressbar
     */
    public static void showLoader(Activity activity){
        // The loader is attached to the first child of the content frame, which is the activity's
        // own layout root. That root must be a ViewGroup or the cast throws.
        ViewGroup rootView = (ViewGroup) ((ViewGroup) (activity.findViewById(android.R.id.content))).getChildAt(0);
        View loader = View.inflate(activity,R.layout.loader,null);
        rootView.addView(loader);
        // This keeps the loader drawn above siblings that were added before it.
        loader.bringToFront();
    }

    /**
     * Enables and disables the mute flag in the AudioManager.
     * @param enable true unmutes the device media stream, false mutes it
     */
    public static void enableAudio(Context context, boolean enable) {

        @SuppressLint("WrongConstant") AudioManager audioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        // If the audio service is unavailable, nothing changes.
        if (audioManager == null) return;

        // From API 23 on, mute state is changed through adjustStreamVolume. Older versions fall
        // back to setStreamMute.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                    enable ? AudioManager.ADJUST_UNMUTE : AudioManager.ADJUST_MUTE, 0);
        } else {
            audioManager.setStreamMute(AudioManager.STREAM_MUSIC, !enable);
        }
    }

    /**
     * Hides the progressbar again
     * @param activity activity showing the progressbar
     */
    public static void hideLoader(Activity activity){
        ViewGroup rootView = (ViewGroup) ((ViewGroup) (activity.findViewById(android.R.id.content))).getChildAt(0);
        // Only the first view with this id is found. If showLoader ran twice, each call here
        // removes one loader.
        View loader = activity.findViewById(R.id.loader);
        if(loader != null)
            rootView.removeView(loader);
    }

    public static View getParentOf(View view){
        return  getParentOfBeginWith(view, view.getRootView());
    }

    /**
     * Returns the parent of the view
     * @param view view of which parent should be determined
     * @param beginViewGroup view where the search starts
     * @return the direct parent of the view, or null if none was found
     */
    public static View getParentOfBeginWith(View view, View beginViewGroup){
        // Only direct children are compared by identity. The descent prunes by view id, so only
        // branches containing a view with the same id are searched. The result is null when no
        // match is found.
        if(isParentOf(beginViewGroup,view)){
            return beginViewGroup;
        } else{
            if(beginViewGroup instanceof  ViewGroup) {
                ViewGroup viewGroup = (ViewGroup) beginViewGroup;
                for (int n = 0; n < viewGroup.getChildCount(); n++) {
                    View nextChild = viewGroup.getChildAt(n);
                    View viewToLookForInNextViewGroup = nextChild.findViewById(view.getId());
                    if(viewToLookForInNextViewGroup!=null){ // check if view was found
                        // search for view in next viewgroup
                        View foundDeeper = getParentOfBeginWith(view,nextChild);
                        if(foundDeeper!=null) {
                            return foundDeeper;
                        }
                    }
                }
                return null;
            }
            return null;
        }
    }

    /**
     * Checks direct children only. A deeper descendant, or a non-ViewGroup parent, yields false.
     */
    public static boolean isParentOf(View parentView, View childView){
        if(parentView instanceof ViewGroup){
            ViewGroup viewGroup = (ViewGroup) parentView;
            int childCount = viewGroup.getChildCount();

            for(int n=0;n<childCount;n++){
                View next = viewGroup.getChildAt(n);
                if(next.equals(childView)){
                    return true;
                }
            }
        }

        return false;
    }
}
