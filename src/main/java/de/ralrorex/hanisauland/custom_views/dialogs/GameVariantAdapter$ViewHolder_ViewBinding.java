/*
 * Fills a GameVariantAdapter.ViewHolder's image, name and container fields from one inflated
 * variant item. It throws an exception when a required id is missing or the view found has another
 * type. unbind clears the three fields and the stored holder; a second call throws
 * IllegalStateException.
 */
package de.ralrorex.hanisauland.custom_views.dialogs;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.percentlayout.widget.PercentRelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.ralrorex.hanisauland.R;

public class GameVariantAdapter$ViewHolder_ViewBinding implements Unbinder {
    private GameVariantAdapter.ViewHolder target;

    @UiThread
    public GameVariantAdapter$ViewHolder_ViewBinding(GameVariantAdapter.ViewHolder target, View source) {
        this.target = target;

        target.image = Utils.findRequiredViewAsType(source, R.id.game_variant_item_image, "field 'image'", ImageView.class);
        target.name = Utils.findRequiredViewAsType(source, R.id.game_variant_item_name, "field 'name'", TextView.class);
        // GameVariantAdapter attaches its tap handler to this container, so the item layout must
        // provide it as a PercentRelativeLayout.
        target.container = Utils.findRequiredViewAsType(source, R.id.games_dialog_variants_item_container, "field 'container'", PercentRelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        GameVariantAdapter.ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.image = null;
        target.name = null;
        target.container = null;
    }
}
