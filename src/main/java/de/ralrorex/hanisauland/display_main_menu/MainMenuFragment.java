package de.ralrorex.hanisauland.display_main_menu;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.BounceInterpolator;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.OnClick;

import de.ralrorex.hanisauland.R;
import de.ralrorex.hanisauland.display_calendar.CalendarActivity;
import de.ralrorex.hanisauland.display_comic.ComicActivity;
import de.ralrorex.hanisauland.display_game.GameActivity;
import de.ralrorex.hanisauland.display_lexicon.LexiconActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Menu of four tiles. A tap animates the tiles away, then opens the matching activity and finishes
 * the host.
 */
public class MainMenuFragment extends Fragment {

    private AnimatorSet animation;
    private View root;
    private HanisaulandAnimator animator;
    /**
     * Set when an animation starts and never reset. The host is finished at the end, so only one
     * tile can be chosen per fragment.
     */
    private boolean isAnimating;
    /**
     * Empty until a tile is clicked. initViewsForMovement fills both arrays.
     */
    private int[] moveToBottomViews = new int[]{};
    private int[] moveToTopViews = new int[]{};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.main_list_menu_fragment, container, false);
        animator = new HanisaulandAnimator(root);
        ButterKnife.bind(this, root);
        return root;
    }

    @OnClick({R.id.comic, R.id.lexicon, R.id.games, R.id.calendar})
    void onAnimationClick(View view) {
        // Stop if another animation is running to not let the thumbnails fly around in space
        if (isAnimating) return;


        // Assumes the tile layout: child 0 is the thumbnail, child 2 the headline TextView. A
        // failed cast or lookup is caught below, logged, and the click then does nothing.
        try {
            // The child containing the thumbnail
            View imageHolder = ((ViewGroup) view).getChildAt(0);
            // The child containing the headline
            TextView headline = (TextView) ((ViewGroup) view).getChildAt(2);

            // General settings for the views to move
            initViewsForMovement(view);

            // Set background of the center of the MainMenuFragment to the colour of
            // the chosen thumbnail
            root.setBackground(imageHolder.getBackground());
            //Setup the animation
            List<Animator> animatorList = new ArrayList<>();
            // initViewsForMovement has run above, so getMoveAnimations sees the id arrays for this
            // click.
            animatorList.add(getTextAnimation(headline));
            animatorList.addAll(getHideAnimation(Arrays.asList(headline, imageHolder)));
            animatorList.addAll(getMoveAnimations(view.getId()));

            // Setup listener for determining the ongoing animation
            animation = new AnimatorSet();
            animation.playTogether(animatorList);
            // Set before start, so a second tap during the 600 ms delay is ignored.
            isAnimating = true;
            animation.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {
                }

                // Fires after the longest child animation, the moves, at 600 + 1000 = 1600 ms. An
                // id outside the switch leaves intent null and nothing happens.
                @Override
                public synchronized void onAnimationEnd(Animator animator) {
                    Intent intent = null;
                    // Switch to the Activity connected to the chosen view
                    switch (view.getId()) {
                        case R.id.comic:
                            intent = new Intent(MainMenuFragment.this.getContext(), ComicActivity.class);
                            break;
                        case R.id.lexicon:
                            intent = new Intent(MainMenuFragment.this.getContext(), LexiconActivity.class);
                            break;
                        case R.id.games:
                            intent = new Intent(MainMenuFragment.this.getContext(), GameActivity.class);
                            break;
                        case R.id.calendar:
                            intent = new Intent(MainMenuFragment.this.getContext(), CalendarActivity.class);
                            break;
                    }
                    if (intent != null) {
                        // Requires the fragment to be hosted directly by an Activity. The
                        // transition is overridden after startActivity and finish, so both screens
                        // fade.
                        Activity activity = (Activity) getContext();
                        activity.startActivity(intent);
                        activity.finish();
                        activity.overridePendingTransition(R.anim.fadein, R.anim.fadeout);
                    }
                }

                @Override
                public void onAnimationCancel(Animator animator) {
                }

                @Override
                public void onAnimationRepeat(Animator animator) {
                }
            });
            animation.start();
        } catch (Exception e) {
            Log.d("MainMenuFragment", "You changed something in the View xml. Please redo all changes");
        }
    }

    /**
     * Gets all animations to transition from the MainMenuFragment to the next Activity.
     *
     * @param identifier The identifier of the control that is clicked by the user.
     * @return A list of all animations to execute.
     */
    private List<Animator> getMoveAnimations(int identifier) {
        List<Animator> animations = new ArrayList<>();

        // Add all animations for all views to move to bottom.
        for (int id : moveToBottomViews) {
            // Only the clicked tile gets the flag, so it stays visible at a border while all other
            // tiles leave the screen.
            animations.add(animator.moveToBottom(root.findViewById(id), identifier == id));
        }

        // Add all animations for all views to move to top.
        for (int id : moveToTopViews) {
            animations.add(animator.moveToTop(root.findViewById(id), identifier == id));
        }

        // Set Time for delay and duration for each animation.
        for (Animator anim : animations) {
            // Moves wait until the headline growth (500 ms) and the fade (200 + 300 = 500 ms) are
            // over.
            anim.setStartDelay(600);
            anim.setDuration(1000);
        }
        return animations;
    }

    /**
     * Init the helper fields needed for moving.
     *
     * @param v The control that is clicked by the user.
     */
    private void initViewsForMovement(View v) {
        // The clicked tile and those after it in the order comic, lexicon, calendar, games move
        // down; earlier tiles move up. The clicked tile is always in the bottom list, so it ends
        // on the lower border. An unknown id keeps the previous arrays.
        switch (v.getId()) {
            case R.id.comic:
                // All views are moved to the bottom.
                moveToBottomViews = new int[]{R.id.comic, R.id.lexicon, R.id.calendar, R.id.games};
                moveToTopViews = new int[]{};
                break;
            case R.id.lexicon:
                // Comic is moved to the top, lexicon, calendar and games to the bottom.
                moveToBottomViews = new int[]{R.id.lexicon, R.id.calendar, R.id.games};
                moveToTopViews = new int[]{R.id.comic};
                break;
            case R.id.calendar:
                // Comic and lexicon are moved to the top, calendar and games to the bottom.
                moveToBottomViews = new int[]{R.id.calendar, R.id.games};
                moveToTopViews = new int[]{R.id.comic, R.id.lexicon};
                break;
            case R.id.games:
                // Calendar, comic and lexicon are moved to the top, games to the bottom.
                moveToBottomViews = new int[]{R.id.games};
                moveToTopViews = new int[]{R.id.calendar, R.id.comic, R.id.lexicon};
                break;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (animation != null) {
            // Listeners go first because cancel() also calls onAnimationEnd, which would otherwise
            // start an activity after detach.
            animation.removeAllListeners();
            animation.cancel();
        }
    }

    private List<Animator> getHideAnimation(List<View> views) {
        List<Animator> animations = new ArrayList<>();
        for (View view : views) {
            // Fades each view from opaque to transparent: 200 ms delay, 300 ms duration.
            ObjectAnimator alpha = ObjectAnimator.ofFloat(view, "alpha", 1f, 0f);
            alpha.setDuration(300);
            alpha.setStartDelay(200);
            animations.add(alpha);
        }
        return animations;
    }

    private Animator getTextAnimation(final TextView view) {
        // setTextSize(float) takes sp, so the pixel size is converted first and truncated to int.
        // At 48 px and scaled density 3 that is 16 sp, animated to 23 sp.
        int textSize = (int) pixelsToSp(getContext(), view.getTextSize());
        final ValueAnimator textAnimation = ValueAnimator.ofInt(textSize, textSize + 7);
        textAnimation.setDuration(500);
        textAnimation.setInterpolator(new BounceInterpolator());
        textAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int animatedValue = (int) textAnimation.getAnimatedValue();
                view.setTextSize(animatedValue);
            }
        });
        return textAnimation;
    }

    /**
     * scaledDensity includes the user's font scale, so the result matches the sp unit that
     * setTextSize expects.
     */
    public static float pixelsToSp(Context context, float px) {
        float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
        return px / scaledDensity;
    }

}
