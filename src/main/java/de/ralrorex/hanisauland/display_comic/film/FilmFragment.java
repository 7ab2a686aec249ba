/*
 * Builds the film overview screen: it inflates the layout, binds the list view and tablet flag,
 * picks a two-column grid or a single column, and hands a FilmAdapter a fixed set of films under
 * the header text "Filme". getAllFilms builds the films anew on each onCreateView call, so every
 * new view starts with the list in its original order.
 */
package de.ralrorex.hanisauland.display_comic.film;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindBool;
import butterknife.BindView;
import butterknife.ButterKnife;

import de.ralrorex.hanisauland.R;

import java.util.ArrayList;
import java.util.List;

public class FilmFragment extends Fragment {
    @BindView(R.id.rv_film_collection)
    RecyclerView filmCollection;
    @BindBool(R.bool.isTabletMode)
    boolean isTabletMode;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.comic_film_overview_fragment, container, false);
        ButterKnife.bind(this, view);

        filmCollection.setHasFixedSize(true);
        // The cast assumes the list's parent is a FrameLayout; the margins are then set to zero on
        // all four sides.
        FrameLayout.LayoutParams plv = (FrameLayout.LayoutParams) filmCollection.getLayoutParams();
        plv.setMargins(0, 0, 0, 0);
        filmCollection.setLayoutParams(plv);

        if (isTabletMode) {
            GridLayoutManager mLayoutManager = new GridLayoutManager(getContext(), 2);
            // In the two-span grid, position 0 (the header) takes both columns and each film takes
            // one, so six films fill three rows under a full-width header.
            mLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return position == 0 ? 2 : 1;
                }
            });
            filmCollection.setLayoutManager(mLayoutManager);
        } else {
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext());
            mLayoutManager.setSmoothScrollbarEnabled(true);
            filmCollection.setLayoutManager(mLayoutManager);
        }

        filmCollection.setScrollbarFadingEnabled(true);

        // Films are added before the adapter is attached, so the first layout already shows all of
        // them.
        FilmAdapter filmAdapter = new FilmAdapter(getContext(), "Filme");
        filmAdapter.addFilmCollection(getAllFilms());
        filmCollection.setAdapter(filmAdapter);

        return view;
    }

    private List<Film> getAllFilms() {
        // Each entry pairs a title, a video address and a drawable thumbnail; insertion order is
        // the shown order until the header button reverses it.
        List<Film> filmCollection = new ArrayList<>();

        filmCollection.add(new Film("HanisauLand – Wie alles begann",
                "https://www.hanisauland.de/episode/filme.html/hanisauland-wie-alles-begann.mp4",
                R.drawable.wie_alles_begann));
        filmCollection.add(new Film("Immer eine Reise wert",
                "https://www.hanisauland.de/episode/filme.html/hanisauland-teaser-01.mp4",
                R.drawable.film_reise));
        filmCollection.add(new Film("Zum Heulen komisch",
                "https://www.hanisauland.de/episode/filme.html/hanisauland-teaser-02.mp4",
                R.drawable.film_zum_heulen));
        filmCollection.add(new Film("Nichts für schwache Nerven",
                "https://www.hanisauland.de/episode/filme.html/hanisauland-teaser-03.mp4",
                R.drawable.film_schwache_nerven));
        filmCollection.add(new Film("Es fliegt was durch die Luft",
                "https://www.hanisauland.de/episode/filme.html/hanisauland-teaser-04.mp4",
                R.drawable.film_etwas_in_der_luft));
        filmCollection.add(new Film("HanisauLand – Wie entsteht ein Comic?",
                "https://www.hanisauland.de/episode/filme.html/hanisauland-making-of.mp4",
                R.drawable.film_hanisauland_makingof));

        return filmCollection;
    }
}
