/*
 * Binds the dialog's RecyclerView field to the rv_game_variants view, found in the given root or,
 * by default, in the window's decor view. unbind clears the field exactly once and throws
 * IllegalStateException on a second call.
 */
package de.ralrorex.hanisauland.custom_views.dialogs;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.ralrorex.hanisauland.R;

public class GameVariantDialog_ViewBinding implements Unbinder {
    private GameVariantDialog target;

    @UiThread
    public GameVariantDialog_ViewBinding(GameVariantDialog target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public GameVariantDialog_ViewBinding(GameVariantDialog target, View source) {
        this.target = target;

        // Throws if the view is missing or is not a RecyclerView, which makes
        // GameVariantDialog.onCreate fail.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_game_variants, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        GameVariantDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
    }
}
