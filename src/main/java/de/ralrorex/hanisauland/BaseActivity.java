/*
 * Shared base for the app's screens: setContentView binds the annotated header views and
 * resources, then locks orientation to a value given beforehand, or else to landscape on tablets
 * and portrait otherwise. Subclasses toggle optional header buttons and the title, and each call
 * ignores layouts that lack the view. Header taps go back, open the main menu or show an info
 * dialog chosen by initInfoButton. Fragment helpers swap containers with fades, and every activity
 * transition is forced to the same fade.
 */
package de.ralrorex.hanisauland;

import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindBool;
import butterknife.BindDrawable;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;

import de.ralrorex.hanisauland.custom_views.dialogs.DialogFactory;
import de.ralrorex.hanisauland.util.NavigationUtil;

import java.util.HashMap;
import java.util.Map;

public abstract class BaseActivity extends AppCompatActivity {
    public static final String TAG = BaseActivity.class.getSimpleName();
    protected @BindBool(R.bool.isTabletMode) boolean isTabletMode;
    /**
     * -1 means no orientation was requested, so the tablet/phone default applies; once the
     * two-argument setContentView stores a value, it also governs later setContentView calls.
     */
    private int orientation = -1;
    @BindView(R.id.tv_header_title) TextView title;
    @BindDrawable(R.color.colorDarkBlue) Drawable headerBackground;
    /**
     * isComicInfo and infoId are set by initInfoButton and read on a help tap; before that they
     * are false and 0.
     */
    private boolean isComicInfo;
    private int infoId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Binding must follow super.setContentView so the header views exist, and it fills
        // isTabletMode, which the orientation choice below reads.
        ButterKnife.bind(this);

        if (orientation == -1) setOrientationSensor();
        else setOrientationSensor(orientation);
    }

    public void setContentView(int layoutResID, int orientation) {
        // Stored before delegating because the one-argument override reads it.
        this.orientation = orientation;
        setContentView(layoutResID);
    }

    protected void setApplicationTitle(String title) {
        // Layouts without a title view silently ignore the call.
        if (this.title != null) this.title.setText(title);
    }

    protected void setHeaderBackgroundVisibility(int visibility) {

        View header = findViewById(R.id.header);
        if (null == header) return;

        // Any non-VISIBLE value, e.g. GONE, leaves the header shown but transparent at half
        // opacity; VISIBLE restores the dark-blue drawable at full opacity.
        if (visibility != View.VISIBLE) {
            header.setBackgroundColor(Color.TRANSPARENT);
            header.setAlpha(0.5f);

        } else {
            header.setBackground(headerBackground);
            header.setAlpha(1.0f);
        }

    }

    protected void initInfoButton(boolean isComic, int infoId) {
        this.infoId = infoId;
        this.isComicInfo = isComic;
        View helpView =  findViewById(R.id.btn_header_help);
        View filmView =  findViewById(R.id.btn_header_film);
        if(filmView != null){
            filmView.setVisibility(View.GONE);
        }
        if(helpView != null){
            helpView.setVisibility(View.VISIBLE);
        }
    }

    protected void setHomeButtonVisibility(int visibility) {
        View homeView =  findViewById(R.id.btn_header_home);
        if(homeView != null){
            homeView.setVisibility(visibility);

        }
    }

    protected void setPanoramaButtonVisibility(int visibility) {
        final View panoramaButton = findViewById(R.id.btn_header_panorama);
        if (panoramaButton != null) {
            panoramaButton.setVisibility(visibility);
        }
    }

    protected void setBackButtonVisibility(int visibility) {
        final View backView =  findViewById(R.id.btn_header_back);
        if(backView != null){
            backView.setVisibility(visibility);
        }
    }

    @Optional @OnClick(R.id.btn_header_back) protected void goBack() {
        onBackPressed();
    }

    @Optional @OnClick(R.id.btn_header_home) protected void goToBurgerMenuView() {
        NavigationUtil.showMain(this);
    }


    /**
     * E.g. after initInfoButton(false, 3), a tap calls showGameInfo(this, 3); with isComic true,
     * the protagonist overview opens instead.
     */
    @Optional @OnClick(R.id.btn_header_help) void displayComicInfoDialog() {
        if (isComicInfo)
            DialogFactory.showProdagonistOverView(this, infoId);
        else
            DialogFactory.showGameInfo(this, infoId);
    }

    private void setOrientationSensor(int requestedOrientation) {
        setRequestedOrientation(requestedOrientation);
    }

    private void setOrientationSensor() {
        if (isTabletMode) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }
    
    /**
     * Everything goes into one transaction in the HashMap's unspecified order; the repeated
     * addToBackStack calls still make a single back-stack entry, named after the last fragment
     * visited, so one back press reverts all containers together.
     */
    public  void replaceFragments(HashMap<Integer, Fragment> fragments) {
        final FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.setCustomAnimations(R.anim.fadein, R.anim.fadeout, R.anim.fadein, R.anim.fadeout);
        for (Map.Entry<Integer, Fragment> entry : fragments.entrySet()) {
            fragmentTransaction.replace(entry.getKey(),entry.getValue(),entry.getValue().getClass().getSimpleName());
            fragmentTransaction.addToBackStack(entry.getValue().getClass().getSimpleName());
        }
        fragmentTransaction.commit();
    }
    
    /**
     * There is no back-stack entry and no tags, so back navigation cannot restore the previous
     * fragments.
     */
    public  void replaceFragmentsWithoutBackstack(HashMap<Integer, Fragment> fragments) {
        final FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.setCustomAnimations(R.anim.fadein, R.anim.fadeout, R.anim.fadein, R.anim.fadeout);
        for (Map.Entry<Integer, Fragment> entry : fragments.entrySet()) {
            fragmentTransaction.replace(entry.getKey(),entry.getValue());
        }
        fragmentTransaction.commit();
    }

    /**
     * Uses the fragment's simple class name as both tag and back-stack name, then executes pending
     * transactions so the fragment is attached when the call returns.
     */
    public  void replaceFragment(Integer position, Fragment fragment) {
        final String tag = fragment.getClass().getSimpleName();

        getSupportFragmentManager()
                        .beginTransaction()
                        .setCustomAnimations(R.anim.fadein, R.anim.fadeout, R.anim.fadein, R.anim.fadeout)
                        .addToBackStack(tag)
                        .replace(position, fragment, tag)
                        .commit();

        getSupportFragmentManager().executePendingTransactions();
    }


    public void replaceFragment(Integer position, Fragment fragment, boolean addToBackStack) {
        String tag = fragment.getClass().getSimpleName();

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.setCustomAnimations(R.anim.fadein, R.anim.fadeout, R.anim.fadein, R.anim.fadeout)
                           .replace(position, fragment, tag);

        if (addToBackStack) {
            fragmentTransaction.addToBackStack(tag);
        }

        fragmentTransaction.commit();
        // Runs the transaction at once, as in the two-argument variant.
        getSupportFragmentManager().executePendingTransactions();
    }


    @Override
    public void overridePendingTransition(int enterAnim, int exitAnim) {
        // Both arguments are ignored, so every transition, including the 0, 0 call in finish(),
        // uses the fade pair.
        super.overridePendingTransition(R.anim.fadein, R.anim.fadeout);
    }
    
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }
}
