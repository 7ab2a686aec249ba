/*
 * Fills TermDialog's confirm button and term input from the dialog's view tree, after the
 * superclass constructor has already bound the shared form views and listeners. Unbind clears
 * these two fields first and then lets the superclass clear the rest.
 */
package de.ralrorex.hanisauland.custom_views.dialogs;

import android.view.View;
import android.widget.EditText;

import butterknife.internal.Utils;

import de.ralrorex.hanisauland.R;
import de.ralrorex.hanisauland.custom_views.HanisaulandButton;

public class TermDialog_ViewBinding extends ValidationDialog_ViewBinding {
    private TermDialog target;

    public TermDialog_ViewBinding(TermDialog target) {
        this(target, target.getWindow().getDecorView());
    }

    public TermDialog_ViewBinding(TermDialog target, View source) {
        super(target, source);

        this.target = target;

        target.btn_confirm = Utils.findRequiredViewAsType(source, R.id.btn_notification_confirm, "field 'btn_confirm'", HanisaulandButton.class);
        target.et_term = Utils.findRequiredViewAsType(source, R.id.et_term, "field 'et_term'", EditText.class);
    }

    @Override
    public void unbind() {
        TermDialog target = this.target;
        // A second unbind call fails here, before the superclass check is reached.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.btn_confirm = null;
        target.et_term = null;

        super.unbind();
    }
}
