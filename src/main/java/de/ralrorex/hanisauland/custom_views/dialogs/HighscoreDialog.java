/*
 * Shows a high-score table in a scrollable dialog that closes on the confirm button. onCreate
 * binds the views and sets up a vertical list with its own nested scrolling turned off, so the
 * surrounding ScrollView scrolls the whole content. It then fills a HighScoreAdapter with the
 * entries from getFake and scrolls the container back to the top.
 */
package de.ralrorex.hanisauland.custom_views.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.widget.ScrollView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import de.ralrorex.hanisauland.R;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

public class HighscoreDialog extends BaseDialog {

    private String mCurrentGameId;

    private HighScoreAdapter highScoreAdapter;

    @BindView(R.id.rv_highscore)
    RecyclerView rv_highScoreView;
    @BindView(R.id.dialog_highscore_container)
    ScrollView sv_rootView;

    public HighscoreDialog(Context context, String currentGameId) {
        super(context);
        setContentView(R.layout.games_dialog_highscore);
        mCurrentGameId = currentGameId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        rv_highScoreView.setHasFixedSize(true);
        rv_highScoreView.setItemAnimator(null);
        rv_highScoreView.setNestedScrollingEnabled(false);
        rv_highScoreView.setLayoutManager(new LinearLayoutManager(getContext()));

        highScoreAdapter = new HighScoreAdapter();
        // Entries are added before setAdapter, so the list already has its data at its first
        // layout.
        highScoreAdapter.addHighScoreElements(getFake());
        rv_highScoreView.setAdapter(highScoreAdapter);
        // Move View to top
        sv_rootView.scrollTo(0, 0);
    }

    @Deprecated
    private List<HighScoreElement> getFake() {
        List<HighScoreElement> highScoreElements = new ArrayList<>();
        for (int i = 1; i < 11; i++) {
            final int elemNr = i;
            HighScoreElement elm = new HighScoreElement() {
                // Copies the loop value, so each entry keeps its own number.
                private final int nr = elemNr;

                @Override
                public String getRank() {
                    return "" + this.nr;
                }

                @Override
                public String getScorePoints() {
                    return NumberFormat.getIntegerInstance().format(4568 - nr);
                }

                @Override
                public String getPlayerName() {
                    return "Player_" + this.nr;
                }
            };
            highScoreElements.add(elm);
        }
        return highScoreElements;
    }

    @OnClick(R.id.btn_notification_confirm)
    void closeDialog() {
        this.dismiss();
    }
}
