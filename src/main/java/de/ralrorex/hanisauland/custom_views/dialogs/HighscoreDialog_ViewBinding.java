/*
 * Connects a HighscoreDialog to its layout by finding the scroll container, the high-score
 * RecyclerView and the confirm button. It stores the first two in the dialog and routes button
 * taps to closeDialog. unbind clears these fields and removes the click listener, and works only
 * once; a second call throws IllegalStateException.
 */
package de.ralrorex.hanisauland.custom_views.dialogs;

import android.view.View;
import android.widget.ScrollView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import de.ralrorex.hanisauland.R;

public class HighscoreDialog_ViewBinding implements Unbinder {
    private HighscoreDialog target;

    private View view2131296359;

    @UiThread
    public HighscoreDialog_ViewBinding(HighscoreDialog target) {
        // Uses the window's decor view, which holds the layout set in the dialog's constructor.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public HighscoreDialog_ViewBinding(final HighscoreDialog target, View source) {
        this.target = target;

        View view;
        target.sv_rootView = Utils.findRequiredViewAsType(source, R.id.dialog_highscore_container, "field 'sv_rootView'", ScrollView.class);
        target.rv_highScoreView = Utils.findRequiredViewAsType(source, R.id.rv_highscore, "field 'rv_highScoreView'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.btn_notification_confirm, "method 'closeDialog'");
        // Kept so that unbind can detach the listener from this exact view.
        view2131296359 = view;
        // Repeated taps in quick succession are ignored, so closeDialog runs once for a burst of
        // taps.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.closeDialog();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        HighscoreDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.sv_rootView = null;
        target.rv_highScoreView = null;

        view2131296359.setOnClickListener(null);
        view2131296359 = null;
    }
}
