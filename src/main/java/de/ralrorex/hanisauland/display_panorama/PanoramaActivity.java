/*
 * Shows the panorama start screen. onCreate sets the layout, binds views, derives a scale from the
 * display height, and builds the panorama background plus all animated figures for the RenderView
 * on an I/O thread. Four figures carry a NavigationAnimation holding an Intent for the calendar,
 * comic, lexicon or game screen. A first-layout callback unlocks the menu button, which tears down
 * the RenderView before opening the main menu. A touch overlay fades out on the first press, and
 * the activity's pause and resume are passed on to the RenderView.
 */
package de.ralrorex.hanisauland.display_panorama;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import de.ralrorex.hanisauland.BaseActivity;
import de.ralrorex.hanisauland.R;
import de.ralrorex.hanisauland.SettingsManager;
import de.ralrorex.hanisauland.custom_views.dialogs.DialogFactory;
import de.ralrorex.hanisauland.display_calendar.CalendarActivity;
import de.ralrorex.hanisauland.display_comic.ComicActivity;
import de.ralrorex.hanisauland.display_game.GameActivity;
import de.ralrorex.hanisauland.display_lexicon.LexiconActivity;
import de.ralrorex.hanisauland.display_panorama.model.Background;
import de.ralrorex.hanisauland.display_panorama.model.SpriteAnimation;
import de.ralrorex.hanisauland.display_panorama.views.AnimationView;
import de.ralrorex.hanisauland.display_panorama.views.NavigationAnimation;
import de.ralrorex.hanisauland.display_panorama.views.RenderView;
import de.ralrorex.hanisauland.util.NavigationUtil;

import rx.Completable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PanoramaActivity extends BaseActivity {

    /**
     * Stays false until the renderer's first global layout, so goToListMenu ignores presses made
     * before the screen is laid out.
     */
    private boolean enableClick = false;

    @BindView(R.id.start_finger) ImageView fingerImg;
    @BindView(R.id.panorama_renderer) RenderView renderView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.main_panorama__menu_activity);
        ButterKnife.bind(this);
        // The scale maps the 1080-pixel-high panorama onto the display height; for example a
        // 1440-pixel-high screen gives 1440 / 1080 ≈ 1.33.
        final float scale = calcScale(1080);

        // Same view as the bound renderView field, looked up again for the layout listener.
        final RenderView layout = (RenderView) findViewById(R.id.panorama_renderer);

        layout.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // The listener removes itself on its first call, so clicks are enabled
                        // once rather than on every later layout pass.
                        layout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        enableClick = true;
                    }
                });

        // init returns at once and loading finishes asynchronously, so the layout callback above
        // and the loading are not ordered with each other.
        init(scale);

        // The start video dialog appears only when SettingsManager reports a first start.
        if (SettingsManager.getInstance().isFirstStart()) {
            DialogFactory.showStartVideo(this);
        }

        View overlay = findViewById(R.id.overlay);
        overlay.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only ACTION_DOWN starts the fade; every other action goes straight to return
                // false.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // Fades to transparent over 1500 ms; setting GONE in onAnimationEnd then takes
                    // the overlay out of layout and touch handling.
                    overlay.animate()
                            .alpha(0f)
                            .setDuration(1500)
                            .setListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    super.onAnimationEnd(animation);
                                    overlay.setVisibility(View.GONE);
                                }
                            });
                    // Removing the listener at once stops further presses during the fade from
                    // restarting the animation.
                    overlay.setOnTouchListener(null);
                    // Returning false leaves the event unconsumed, so the overlay's own touch
                    // handling still receives it.
                    return false;
                }
                return false;
            }
        });
    }

    /**
     * Construction runs on Schedulers.io() to keep it off the main thread; only the completion log
     * is moved to the main thread by observeOn. Exceptions thrown while building are passed to
     * onError instead of escaping the worker thread.
     */
    private void init(final float scale) {
        Completable.create(subscriber -> {
            try {
                // The background gets the panorama's full 4220×1080 size together with the display
                // scale.
                Background background = new Background(PanoramaActivity.this,
                        R.drawable.panorama_bg, 4220, 1080, scale);
                renderView.setBackground(background);
                initAnimations(scale);
                subscriber.onCompleted();
            } catch (Exception e) {
                subscriber.onError(e);
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnCompleted(() -> Log.d("Panorama", "init complete"))
                .subscribe();
    }

    /**
     * Datasource of all interactive elements.
     */
    private void initAnimations(float scale) {

        //clickname: coordinate_offset_width_height (related to 4220x1080px)

        AnimationView taucher = new AnimationView(new SpriteAnimation(scale, 457 - 410, 542, 3783,
                345, 13, R.drawable.taucher_sprite, 12), renderView, "Taucher");

        // region Calendar
        final Intent calendarIntent = new Intent(this, CalendarActivity.class);
        // A NavigationAnimation ties the calendar Intent to two images placed by Rects (left, top,
        // right, bottom) in panorama coordinates; the name image here spans 621 - 457 = 164 by 483
        // - 426 = 57.
        NavigationAnimation calendarAnimation =
                new NavigationAnimation(calendarIntent, scale);
        calendarAnimation.setNameImage(new Rect(457, 426, 621, 483), R.drawable.calendar_name);
        calendarAnimation.setIconImage(new Rect(457, 499, 589, 629), R.drawable.calendar_nav_icon);

        // Passing calendarAnimation as the last argument makes this one of four figures with a
        // navigation target; the others take only the sprite, renderView and a label.
        AnimationView pinguin = new AnimationView(new SpriteAnimation(scale, 368, 252, 1240, 174, 4,
                R.drawable.pingu_sprite, 8)
                .adjustClickareaBottom(260), renderView, "Punguin", calendarAnimation);
        // endregion

        AnimationView bimu = new AnimationView(new SpriteAnimation(scale, 633, 697, 5488
                , 269, 18, R.drawable.bimu_sprite, 12), renderView, "Bimus");

        // Each adjustClickarea call returns the SpriteAnimation, so the calls chain inside the
        // constructor argument; values may also be negative, as the -177 for schleuder shows.
        AnimationView leuchtturm = new AnimationView(new SpriteAnimation(scale, 857, 69, 2272, 221
                , 16, R.drawable.leuchtturm_sprite, 12)
                .adjustClickareaBottom(170)
                .adjustClickareaRight(10)
                .adjustClickareaLeft(10),
                renderView, "Leuchtturm");

        // region Comic

        final Intent comicIntent = new Intent(this, ComicActivity.class);
        NavigationAnimation comicAnimation = new NavigationAnimation(comicIntent,
                scale);
        comicAnimation.setNameImage(new Rect(1288, 670, 1463, 727), R.drawable.comic_name);
        comicAnimation.setIconImage(new Rect(1293, 744, 1433, 883), R.drawable.comic_nav_icon);
        AnimationView baerbel = new AnimationView(new SpriteAnimation(scale, 1239 - 173,
                301, 1892, 646, 4, R.drawable.baerbel_sprite, 8), renderView, "Bärel",
                comicAnimation);
        // endregion

        AnimationView schleuder = new AnimationView(new SpriteAnimation(scale, 1470, 179, 8385,
                386, 10, R.drawable.schleuder_sprite, 12)
                .adjustClickareaRight(-177), renderView, "Schleuder");

        // This sprite is built as a separate variable so setPauseTime(3, 1000) can be applied
        // before it is wrapped; no other sprite gets a pause setting.
        SpriteAnimation rainerAnimation = new SpriteAnimation(scale, 1631, 527, 2468,
                433, 6, R.drawable.rainer_sprite, 8);
        rainerAnimation.setPauseTime(3, 1000);
        AnimationView rainer = new AnimationView(rainerAnimation, renderView, "Rainer");

        AnimationView egon = new AnimationView(new SpriteAnimation(scale, 2178, 333, 2144,
                207, 16, R.drawable.egon_sprite, 8)
                .adjustClickareaRight(120)
                .adjustClickareaBottom(30),
                renderView, "Egon");

        AnimationView schmetterling = new AnimationView(new SpriteAnimation(scale, 2335, 0, 7232,
                337, 16, R.drawable.schmetterling_sprite, 12), renderView, "Schmetterling");

        AnimationView gullimaus = new AnimationView(new SpriteAnimation(scale, 2244, 789, 1440,
                178, 8, R.drawable.gullimaus_sprite, 8),
                renderView, "Gullimaus");

        // region Lexicon
        final Intent lexiconIntent = new Intent(this,
                LexiconActivity.class);
        NavigationAnimation lexiconAnimation =
                new NavigationAnimation(lexiconIntent, scale);
        lexiconAnimation.setNameImage(new Rect(2893, 459, 3063, 538), R.drawable.lexicon_name);
        lexiconAnimation.setIconImage(new Rect(2935, 535, 3067, 679), R.drawable.lexicon_nav_icon);
        AnimationView odo = new AnimationView(new SpriteAnimation(scale, 2737, 356, 1758,
                134, 6, R.drawable.odo_sprite, 8)
                .adjustClickareaBottom(262), renderView, "Odo",
                lexiconAnimation);
        // endregion

        AnimationView schornstein = new AnimationView(new SpriteAnimation(scale, 3070, 566, 4384,
                406, 16, R.drawable.schornstein_sprite, 8)
                .adjustClickareaBottom(25), renderView, "Schornstein");

        AnimationView vogel = new AnimationView(new SpriteAnimation(scale, 3317, 2, 9080,
                389, 20, R.drawable.vogel_sprite, 12), renderView, "Vogel");

        // region Games
        final Intent gameIntent = new Intent(this,
                GameActivity.class);
        NavigationAnimation gameAnimation =
                new NavigationAnimation(gameIntent, scale);
        gameAnimation.setNameImage(new Rect(3730, 513, 3889, 576), R.drawable.spiele_name);
        gameAnimation.setIconImage(new Rect(3737, 580, 3853, 696), R.drawable.spiele_nav_icon);
        AnimationView ballon = new AnimationView(new SpriteAnimation(scale, 3816, 0, 2604,
                403, 21, R.drawable.ballon_sprite, 12)
                .adjustClickareaBottom(400)
                .adjustClickareaLeft(45)
                .adjustClickareaRight(45),
                renderView, "Ballon", gameAnimation);
        // endregion

        AnimationView fisch = new AnimationView(new SpriteAnimation(scale, 3569, 825, 9600,
                255, 20, R.drawable.fisch_sprite, 12), renderView, "Fisch");
    }

    /**
     * Reads the default display's pixel height and divides in floating point; integer division
     * would cut a scale such as 1.33 down to 1.
     */
    private float calcScale(int targetHeight) {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.heightPixels / (float) targetHeight;
    }

    @OnClick(R.id.btn_panorama_menu)
    void goToListMenu(Button panoramaButton) {
        // Clicks arriving before the first layout are dropped without effect.
        if (enableClick) {
            // Detaching the listener first keeps a second tap from destroying the renderer again
            // or navigating twice.
            panoramaButton.setOnClickListener(null);
            // The renderer is destroyed and a garbage collection requested before NavigationUtil
            // opens the main menu.
            renderView.destroy();
            System.gc();
            NavigationUtil.showMain(PanoramaActivity.this);
        }
    }

    /**
     * Resume and pause are forwarded so the RenderView follows the activity lifecycle.
     */
    @Override
    protected void onResume() {
        super.onResume();
        renderView.resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        renderView.pause();
    }
}
