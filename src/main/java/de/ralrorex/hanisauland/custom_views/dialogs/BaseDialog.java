/*
 * Gives each dialog in this package a fullscreen, title-less translucent window whose background
 * is black at alpha 130 of 255, about 51% opacity, so the screen behind shows through dimmed.
 */
package de.ralrorex.hanisauland.custom_views.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

public class BaseDialog extends Dialog {
    public BaseDialog(Context context) {
        this(context, 0);
    }

    public BaseDialog(Context context, int themeResId) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        setOverlay();
    }

    protected BaseDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        setOverlay();
    }

    /**
     * Must run after super(...), because getWindow() only returns a window once the Dialog
     * constructor has created it.
     */
    private void setOverlay() {
        Drawable drawable = new ColorDrawable(Color.BLACK);
        drawable.setAlpha(130);
        getWindow().setBackgroundDrawable(drawable);
    }
}
