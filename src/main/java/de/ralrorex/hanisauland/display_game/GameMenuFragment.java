/*
 * Shows a fixed catalogue of games in a cover-flow carousel and passes the user's pick to the host
 * activity. The fragment keeps its instance across re-creation, so the scroll position saved in
 * onDestroyView restores the carousel in the next onCreateView. Tablets forward scroll callbacks
 * to the host, while phones cover the carousel with an overlay that fades out on first touch. The
 * selection listener is attached to the adapter in onResume and removed in onDetach, where the
 * catalogue and carousel reference are also dropped.
 */
package de.ralrorex.hanisauland.display_game;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import de.ralrorex.hanisauland.R;

import it.moondroid.coverflow.components.ui.containers.FeatureCoverFlow;

import java.util.ArrayList;

public class GameMenuFragment extends Fragment {

    /**
     * Filled by getGames each time the view is built; the adapter receives this same list object.
     */
    private ArrayList<Game> games = new ArrayList<>();

    /**
     * Set only when the host implements the scroll interface, and used only in tablet mode.
     */
    private FeatureCoverFlow.OnScrollPositionListener mListener;

    private GamesMenuAdapter adapter;
    private FeatureCoverFlow coverFlow;
    /**
     * Holds the last carousel position, not a bundle key. It starts at 0 and survives view
     * re-creation only because the retained instance keeps this field.
     */
    private int SCROLL_POSITION_ARGS = 0;

    public GameMenuFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.games_carusel_menu_fragment, container, false);

        // Keeps this object, and with it SCROLL_POSITION_ARGS, when the activity is re-created.
        setRetainInstance(true);
        final boolean isTabletMode = getContext().getResources().getBoolean(R.bool.isTablet);
        coverFlow = view.findViewById(R.id.coverflow);
        coverFlow.setAdjustPositionThreshold(.8f);

        // The return value is ignored because getGames fills the games field directly.
        getGames();
        adapter = new GamesMenuAdapter(getContext(), games);

        coverFlow.setAdapter(adapter);
        // Moves the saved position back by two and wraps a negative result by adding the item
        // count once. With 9 items, position 0 gives -2 and then 7, position 1 gives 8, and
        // position 5 gives 3. The remainder throws if the adapter reports zero items.
        coverFlow.scrollToPositionIfEndless((SCROLL_POSITION_ARGS - 2) % adapter.getCount() < 0 ? (SCROLL_POSITION_ARGS - 2) + adapter.getCount() : SCROLL_POSITION_ARGS - 2);
        // Phones get no scroll listener, so scrolling there never removes an overview.
        if (mListener != null && isTabletMode) {
            coverFlow.setOnScrollPositionListener(mListener);
        }

        if (!isTabletMode) {
            // On phones the overlay fades out over 1.5 seconds on the first press and is then set
            // GONE so it stops covering the carousel.
            final View overlay = view.findViewById(R.id.overlay);
            overlay.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        overlay.animate()
                                .alpha(0)
                                .setDuration(1500)
                                .setListener(new AnimatorListenerAdapter() {
                                    @Override
                                    public void onAnimationEnd(final Animator animation) {
                                        super.onAnimationEnd(animation);
                                        overlay.setVisibility(View.GONE);
                                    }
                                });

                        // Dropping the listener keeps later presses from restarting the fade.
                        overlay.setOnTouchListener(null);
                        // Returning false leaves the press unconsumed by this listener.
                        return false;
                    }
                    return false;
                }
            });
        }

        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // If the host does not implement the interface, mListener stays null and tablet scroll
        // callbacks are off.
        if (context instanceof FeatureCoverFlow.OnScrollPositionListener) {
            mListener = (FeatureCoverFlow.OnScrollPositionListener) context;
        }
    }

    private ArrayList<Game> getGames() {
        games.clear();
        games.add(new Game(R.drawable.hanisau_cover, R.string.hanisau_name, R.string.hanisau_description, R.drawable.hanisau_detail)
                .addGameVariant(new GameVariant(R.drawable.hanisau_variant_with_quiz, "mit Quiz", R.string.hanisau_instruction, "https://www.kinderportal.example/spiele_html5/hanisau_html5/?appMode=1&variant=0", false))
                .addGameVariant(new GameVariant(R.drawable.hanisau_variant_without_quiz, "ohne Quiz", R.string.hanisau_instruction, "https://www.kinderportal.example/spiele_html5/hanisau_html5/?appMode=1&variant=1", false))
        );

        games.add(new Game(R.drawable.hanischlau_cover, R.string.hanischau_name, R.string.hanischau_description, R.drawable.hanischlau_detail)
                .addGameVariant(new GameVariant(R.drawable.hanischlau_variant_germany, "Gebäude und Wahrzeichen in Deutschland", R.string.hanischau_instructions, "file:///android_asset/games/HaniSCHAU-Gebaeude-D.html", false))
                .addGameVariant(new GameVariant(R.drawable.hanischlau_variant_person, "Berühmte Persönlichkeiten", R.string.hanischau_instructions, "file:///android_asset/games/HaniSCHAU-Persoenlichkeiten.html", false))
                .addGameVariant(new GameVariant(R.drawable.hanischlau_variant_worldwide, "Gebäude und Wahrzeichen weltweit", R.string.hanischau_instructions, "file:///android_asset/games/HaniSCHAU-Gebaeude-Welt.html", false)));

        games.add(new Game(R.drawable.hanischlauland_cover, R.string.hanischlauland_name, R.string.hanischlauland_description, R.drawable.hanischlauland_detail)
                .addGameVariant(new GameVariant(R.drawable.hanischlauland_variant_germany, "Deutsche Einheit", R.string.hanischlauland_instructions, "https://www.kinderportal.example/spiele_html5/hanischlauland_html5/?katalog=deutsche+Einheit&appMode=1", false))
                .addGameVariant(new GameVariant(R.drawable.hanischlauland_variant_election, "Wahl-Spezial", R.string.hanischlauland_instructions, "https://www.kinderportal.example/spiele_html5/hanischlauland_html5/?katalog=Bundestagswahl2009&appMode=1", false))
                .addGameVariant(new GameVariant(R.drawable.hanischlauland_variant_countries, "Länder-Spezial", R.string.hanischlauland_instructions, "https://www.kinderportal.example/spiele_html5/hanischlauland_html5/?katalog=laenderdossier&appMode=1", false))
        );

        games.add(new Game(R.drawable.hippel_cover, R.string.hippel_name, R.string.hippel_description, R.drawable.hippel_detail)
                .addGameVariant(new GameVariant(R.drawable.hippel_variant_comic, "Hippel Comic", R.string.hippel_instructions, "file:///android_asset/games/Hippel-Comic-Fragen.html", false))
                .addGameVariant(new GameVariant(R.drawable.hippel_variant_lexicon, "Hippel Lexicon", R.string.hippel_instructions, "file:///android_asset/games/Hippel-Lexikon-Fragen.html", false))
        );

        // The only variant with the landscape flag set and -1 in place of a drawable id; as the
        // sole variant, its game starts directly.
        games.add(new Game(R.drawable.kraftwerk_cover, R.string.kraftwerk_name, R.string.kraftwerk_description, R.drawable.kraftwerk_detail)
                .addGameVariant(new GameVariant(-1, "Kraftwerk", R.string.kraftwerk_instructions, "file:///android_asset/games/Kraftwerk.html", true))
        );

        games.add(new Game(R.drawable.memospiel_cover, R.string.memo_name, R.string.memospiel_description, R.drawable.memo_detail)
                .addGameVariant(new GameVariant(R.drawable.memo_variant_default, "HanisauLand", R.string.memospiel_instructions, "https://www.kinderportal.example/spiele_html5/memospiel_paarsuche_spiel_html5/?appMode=1", false))
                .addGameVariant(new GameVariant(R.drawable.memo_variant_union, "Deutsche Einheit", R.string.memospiel_instructions, "https://www.kinderportal.example/spiele_html5/memospiel_deutsche_einheit_spiel_html5/?appMode=1", false))
                .addGameVariant(new GameVariant(R.drawable.memo_variant_countries, "Länder", R.string.memospiel_instructions, "https://www.kinderportal.example/spiele_html5/memospiel_laenderdossier_spiel_html5/?appMode=1", false))
                .addGameVariant(new GameVariant(R.drawable.memo_variant_luther, "Luther", R.string.memospiel_instructions, "https://www.kinderportal.example/spiele_html5/memospiel_luther_spiel_html5/?appMode=1", false))
                .addGameVariant(new GameVariant(R.drawable.memo_variant_politik, "Politik", R.string.memospiel_instructions, "https://www.kinderportal.example/spiele_html5/memospiel_politik_spiel_html5?appMode=1", false))
        );

        games.add(new Game(R.drawable.rennfieber_cover, R.string.rennfieber_name, R.string.rennfieber_description, R.drawable.rennfieber_detail)
                .addGameVariant(new GameVariant(R.drawable.rennfieber_variant_level_1, "Level 1", R.string.rennfieber_instructions, "file:///android_asset/games/Rennfieber_Level_1.html", false))
                .addGameVariant(new GameVariant(R.drawable.rennfieber_variant_level_2, "Level 2", R.string.rennfieber_instructions, "file:///android_asset/games/Rennfieber_Level_2.html", false))
                .addGameVariant(new GameVariant(R.drawable.rennfieber_variant_level_3, "Level 3", R.string.rennfieber_instructions, "file:///android_asset/games/Rennfieber_Level_3.html", false))
        );

        // This game and the next each have one variant, so hasVariants is false and the overview
        // starts them without a variant dialog.
        games.add(new Game(R.drawable.saudoku_cover, R.string.saudoku_name, R.string.saudoku_description, R.drawable.saudoku_detail)
                .addGameVariant(new GameVariant(R.drawable.saudoku_cover, "Saudoku", R.string.saudoku_instruction, "file:///android_asset/games/Saudoku.html", false))
        );

        games.add(new Game(R.drawable.hanitett_neutral_cover, R.string.hanitett_name, R.string.hanitett_description, R.drawable.hanitett_neutral_detail)
                .addGameVariant(new GameVariant(R.drawable.hanitett_neutral_cover, "Hanitett", R.string.hanitett_instruction, "file:///android_asset/games/Hanitett.html", false))
        );
        return games;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Attaching here puts the listener back in place after onDetach removed it.
        if (getContext() instanceof OnGameSelectedListener) {
            if (adapter != null) {
                adapter.attachListener((OnGameSelectedListener) getContext());
            }
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // The adapter exists only after a view was created; this undoes the attach made in
        // onResume.
        if (adapter != null) {
            adapter.detachListener();
        }

        // The list and the carousel are rebuilt in the next onCreateView.
        games.clear();
        coverFlow = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Runs before onDetach in the fragment lifecycle, so coverFlow is still set, and the saved
        // position feeds the restore in onCreateView.
        SCROLL_POSITION_ARGS = coverFlow.getScrollPosition();
    }

    /**
     * Implemented by GameActivity; onResume hands the host to the adapter as this listener.
     */
    public interface OnGameSelectedListener {
        void onGameSelected(Game game);
    }

}
