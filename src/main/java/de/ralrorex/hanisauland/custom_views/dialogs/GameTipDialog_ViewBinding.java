/*
 * Connects a GameTipDialog to its layout by finding the title view, the explanation view and the
 * confirm button in the given root view. It stores the two text views in the dialog's fields and
 * routes confirm taps to the dialog's onClick. unbind reverses this exactly once by clearing the
 * fields and detaching the listener; a second call throws IllegalStateException.
 */
package de.ralrorex.hanisauland.custom_views.dialogs;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import de.ralrorex.hanisauland.R;

public class GameTipDialog_ViewBinding implements Unbinder {
    private GameTipDialog target;

    private View view2131296359;

    @UiThread
    public GameTipDialog_ViewBinding(GameTipDialog target) {
        // Searches the window's whole decor view, so the dialog's content view must already be
        // set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public GameTipDialog_ViewBinding(final GameTipDialog target, View source) {
        this.target = target;

        View view;
        // Throws if the id is missing from the layout or the view found is not a TextView.
        target.mTitleView = Utils.findRequiredViewAsType(source, R.id.tv_dialog_game_tip_title, "field 'mTitleView'", TextView.class);
        target.mTipExplanationView = Utils.findRequiredViewAsType(source, R.id.tv_tip_explanation, "field 'mTipExplanationView'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btn_notification_confirm, "method 'onClick'");
        // Kept so that unbind can remove the click listener from this same view.
        view2131296359 = view;
        // The debouncing listener ignores repeated taps that arrive in quick succession, so a
        // double tap calls onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        GameTipDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitleView = null;
        target.mTipExplanationView = null;

        view2131296359.setOnClickListener(null);
        view2131296359 = null;
    }
}
