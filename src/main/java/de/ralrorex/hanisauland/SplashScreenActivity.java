/*
 * Replays a logo blink animation until the application's initial sync and download have set
 * INITIALISATION_FINISHED, then opens the panorama screen without animation and finishes itself.
 */
package de.ralrorex.hanisauland;

import android.content.Intent;
import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import de.ralrorex.hanisauland.display_panorama.PanoramaActivity;

public class SplashScreenActivity extends BaseActivity implements Animation.AnimationListener {
    @BindView(R.id.splash_screen_logo) ImageView ivLogo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);
        ButterKnife.bind(this);

        startBlinkAnimation();
    }

    private void startBlinkAnimation() {

        final Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.splash_screen_animation);
        // Keeps the logo on the animation's last frame between replays.
        animation.setFillAfter(true);
        animation.setAnimationListener(this);
        ivLogo.startAnimation(animation);
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The flag is checked once per animation run, so the switch happens at the end of the
        // cycle in which it became true.
        if (HanisaulandApplication.INITIALISATION_FINISHED) {
            startPanoramaActivity();

        } else {
            startBlinkAnimation();
        }
    }

    private void startPanoramaActivity() {
        //start panorama activity
        Intent intent = new Intent(this,
                PanoramaActivity.class);
        // NO_ANIMATION suppresses the incoming transition; finish() then applies BaseActivity's
        // fade to this screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(intent);
        finish();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
