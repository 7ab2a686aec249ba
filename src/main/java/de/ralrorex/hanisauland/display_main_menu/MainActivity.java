/*
 * Hosts the main screen, swapping one content fragment between the topic list, the info tabs and
 * the settings, and setting title, header buttons and footer to match. The list is shown on
 * creation. The footer buttons lead to info or settings through ButterKnife click bindings. Back
 * returns to the list, or ends the activity when the list is already showing;
 * currentContentFragment lets it tell these cases apart.
 */
package de.ralrorex.hanisauland.display_main_menu;

import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.fragment.app.Fragment;

import butterknife.OnClick;

import de.ralrorex.hanisauland.BaseActivity;
import de.ralrorex.hanisauland.R;
import de.ralrorex.hanisauland.util.NavigationUtil;

/**
 * Controller for the main list menu.
 */

public class MainActivity extends BaseActivity {

    /**
     * Last fragment handed to replaceFragment; read only by onBackPressed.
     */
    private Fragment currentContentFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_list_menu_activity);

        final View mainMenu = findViewById(R.id.main_menu_container);
        mainMenu.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself on its first call, so the panorama click listener is
                // set once, after the first layout pass.
                mainMenu.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                findViewById(R.id.btn_header_panorama).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NavigationUtil.showPanorama(MainActivity.this);
                    }
                });

            }
        });
        viewListMenu();
    }



    /**
     * Displays the InfoFragment
     */
    @OnClick(R.id.btn_footer_info)
    void viewAppInfo() {
        setApplicationTitle(getString(R.string.app_title_info));
        currentContentFragment = new InfoFragment();
        replaceFragment(R.id.main_content_container, currentContentFragment);

        setPanoramaButtonVisibility(View.GONE);
        setHomeButtonVisibility(View.GONE);
        setBackButtonVisibility(View.VISIBLE);
        // The footer is hidden on the info and settings screens and shown again only by
        // viewListMenu.
        findViewById(R.id.footer).setVisibility(View.GONE);
    }


    /**
     * Displays the topics to choose in a scrollable list.
     */
    private void viewListMenu() {
        setApplicationTitle("");
        setBackButtonVisibility(View.GONE);
        currentContentFragment = new MainMenuFragment();
        replaceFragment(R.id.main_content_container, currentContentFragment);
        findViewById(R.id.footer).setVisibility(View.VISIBLE);
        setPanoramaButtonVisibility(View.VISIBLE);
        setHomeButtonVisibility(View.GONE);
    }

    /**
     * Displays the SettingsFragment
     */
    @OnClick(R.id.btn_footer_settings)
    void viewSettings() {
        setApplicationTitle(getString(R.string.app_title_settings));
        currentContentFragment = new SettingsFragment();
        replaceFragment(R.id.main_content_container, currentContentFragment);
        findViewById(R.id.footer).setVisibility(View.GONE);
        setPanoramaButtonVisibility(View.GONE);
        setHomeButtonVisibility(View.GONE);
        setBackButtonVisibility(View.VISIBLE);
    }

    /**
     * Back pressed behaviour.
     */
    @Override
    public void onBackPressed() {
        if (currentContentFragment instanceof MainMenuFragment) {
            finish();
        } else {
            // From info or settings, back shows a fresh topic list instead of leaving the
            // activity.
            viewListMenu();
        }

    }
}
