package de.ralrorex.hanisauland.display_comic;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import de.ralrorex.hanisauland.BaseActivity;
import de.ralrorex.hanisauland.R;
import de.ralrorex.hanisauland.display_comic.film.FilmFragment;
import de.ralrorex.hanisauland.display_comic.stripe.ComicStripeFragment;

/**
 * Hosts the comic section in one content container: the comic overview below its theme filter, a
 * comic's stripe and the films. The overview is the base; a stripe or the films lie on top of it
 * in the back stack, so back returns to the overview and from there to the burger menu.
 */
public class ComicActivity extends BaseActivity implements ComicFragmentListener, ThemenFilter.OnThemenFilterListener {

    private ThemenFilter themenFilter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.comic_activity);
        // The stripe's next episode button reaches the manager through getInstance.
        ComicSelectedManager.init();

        setHeaderBackgroundVisibility(View.VISIBLE);
        setApplicationTitle(getString(R.string.app_title_comic));
        setPanoramaButtonVisibility(View.GONE);

        themenFilter = (ThemenFilter) findViewById(R.id.comic_themen_filter);
        // The film button has no binding, so its click is set here.
        View filmButton = findViewById(R.id.btn_header_film);
        if (filmButton != null) {
            filmButton.setOnClickListener(view -> showFilms());
        }

        showOverview();
    }

    private void showOverview() {
        replaceFragment(R.id.comic_content_container, ComicOverviewFragment.newInstance(), false);
        renderOverviewHeader();
    }

    /**
     * The overview shows the filter and the film button; the help button belongs to a shown comic.
     */
    private void renderOverviewHeader() {
        themenFilter.setVisibility(View.VISIBLE);
        setHeaderButtonVisibility(R.id.btn_header_film, View.VISIBLE);
        setHeaderButtonVisibility(R.id.btn_header_help, View.GONE);
        setHomeButtonVisibility(View.GONE);
    }

    private void showFilms() {
        replaceFragment(R.id.comic_content_container, new FilmFragment());
        themenFilter.setVisibility(View.GONE);
        setHeaderButtonVisibility(R.id.btn_header_film, View.GONE);
        setHomeButtonVisibility(View.VISIBLE);
    }

    /**
     * Both callers hand over a comic that is on disk: true comes from the overview, false from a
     * stripe for its next episode, which then takes the place of the stripe just read.
     */
    @Override
    public void showComic(Comic comic, boolean isOfflineAvailable) {
        if (!isOfflineAvailable) {
            getSupportFragmentManager().popBackStackImmediate();
        }
        replaceFragment(R.id.comic_content_container, ComicStripeFragment.newInstance(comic));
        themenFilter.setVisibility(View.GONE);
        setHomeButtonVisibility(View.VISIBLE);
        // The help button replaces the film button and shows this comic's protagonists.
        initInfoButton(true, comic.getId());
    }

    @Override
    public void onFilterClicked(String text) {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(ComicOverviewFragment.class.getSimpleName());
        if (fragment instanceof ComicOverviewFragment) {
            ((ComicOverviewFragment) fragment).filterData(text);
        }
    }

    /**
     * Comics were found, so the opened theme group closes and leaves the room to the list.
     */
    @Override
    public void onFilterSuccess() {
        for (int i = 0; i < themenFilter.getExpandableListAdapter().getGroupCount(); i++) {
            themenFilter.collapseGroup(i);
        }
    }

    @Override
    public void onBackPressed() {
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStackImmediate();
            if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
                renderOverviewHeader();
            }
        } else {
            goToBurgerMenuView();
        }
    }

    private void setHeaderButtonVisibility(int id, int visibility) {
        View button = findViewById(id);
        if (button != null) {
            button.setVisibility(visibility);
        }
    }
}
