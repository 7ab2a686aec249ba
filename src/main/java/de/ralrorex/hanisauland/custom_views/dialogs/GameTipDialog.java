/*
 * Shows one game tip, whose text is resolved from a string resource, in the tip layout and closes
 * when the confirm button is tapped.
 */
package de.ralrorex.hanisauland.custom_views.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.StringRes;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import de.ralrorex.hanisauland.R;

public class GameTipDialog extends BaseDialog {
    private String description = "";
    @BindView(R.id.tv_dialog_game_tip_title)
    TextView mTitleView;
    @BindView(R.id.tv_tip_explanation)
    TextView mTipExplanationView;

    public GameTipDialog(Context context, @StringRes int description) {
        super(context);
        setContentView(R.layout.games_dialog_tip);
        // The string is resolved once here, so an unknown resource id fails at construction rather
        // than when the dialog is shown.
        this.description = context.getResources().getString(description);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        // Runs after bind, because mTipExplanationView stays null until ButterKnife has filled it.
        renderContent();
    }

    private void renderContent() {
        mTipExplanationView.setText(description);
    }

    @OnClick(R.id.btn_notification_confirm)
    void onClick() {
        dismiss();
    }
}
