package de.ralrorex.hanisauland.custom_views.dialogs;

/**
 * Notified when the confirm button of a {@link NotificationDialog} is clicked, before the dialog
 * closes.
 */
public interface OnConfirmClickedListener {
    void onConfirmClicked();
}
