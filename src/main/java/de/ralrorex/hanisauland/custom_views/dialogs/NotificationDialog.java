/*
 * Shows a message with an optional title and optional button labels. The layout comes from whoever
 * creates the dialog; DialogFactory, for example, calls setContentView before show(). The
 * constructors only store the strings, and onCreate binds the views and copies the strings into
 * them. Confirm runs the optional OnConfirmClickedListener and then dismisses; cancel only
 * dismisses.
 */
package de.ralrorex.hanisauland.custom_views.dialogs;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;

import de.ralrorex.hanisauland.R;

public class NotificationDialog extends BaseDialog {
    @BindView(R.id.tv_notification_message)
    TextView tv_message;
    @BindView(R.id.btn_notification_confirm)
    TextView btn_confirm;
    @BindView(R.id.btn_notification_cancel)
    TextView btn_cancle;
    @BindView(R.id.tv_title_notification)
    TextView tv_title;
    /**
     * A null or empty title or button label leaves the layout's own text in place, while the
     * message is always written.
     */
    private String message, title, positiveButton, negativeButton;
    private OnConfirmClickedListener listener;

    public NotificationDialog(Context context, String message) {
        super(context);
        this.message = message;
        setOverlay();
    }

    public NotificationDialog(Context context, String message, String title) {
        // Each longer constructor calls the shorter one first, so every string is stored before
        // show() reaches onCreate.
        this(context, message);
        this.title = title;
    }

    public NotificationDialog(Context context, String message, String title, String positiveButton, String negativeButton) {
        this(context, message, title);
        this.positiveButton = positiveButton;
        this.negativeButton = negativeButton;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        // Runs after ButterKnife.bind, because the view fields are null until then.
        setMessage(message);
        setTitle(title);
        setNegativeButton(negativeButton);
        setPositiveButton(positiveButton);
    }

    private void setNegativeButton(@Nullable String text) {
        if (btn_cancle != null && text != null && text.length() > 0) {
            btn_cancle.setText(text);
        }
    }

    private void setPositiveButton(@Nullable String text) {
        if (btn_confirm != null && text != null && text.length() > 0) {
            btn_confirm.setText(text);
        }
    }

    /**
     * Overloads Dialog.setTitle(CharSequence). The String call in onCreate resolves to this
     * method, so the text goes to tv_title, not to the window title.
     */
    private void setTitle(String text) {
        if (tv_title != null && text != null && text.length() > 0) {
            tv_title.setText(text);
        }
    }

    /**
     * Unlike the title and button setters, this writes null or empty text as given.
     */
    private void setMessage(String message) {
        this.message = message;
        if (tv_message != null) {
            tv_message.setText(message);
        }
    }

    private void setOverlay() {
        Drawable drawable = new ColorDrawable(Color.BLACK);
        drawable.setAlpha(130);
        getWindow().setBackgroundDrawable(drawable);
    }

    /**
     * Only the most recent listener is kept, and it must be set before the confirm tap to be
     * called.
     */
    public void setOnConfirmListener(OnConfirmClickedListener listener) {
        this.listener = listener;
    }

    @OnClick(R.id.btn_notification_cancel)
    @Optional
    void cancelClick() {
        dismiss();
    }

    @OnClick(R.id.btn_notification_confirm)
    void confirmClick() {
        // The listener runs before dismiss, while the dialog is still showing.
        if (listener != null) {
            listener.onConfirmClicked();
        }
        dismiss();
    }

}
