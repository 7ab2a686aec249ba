package de.ralrorex.hanisauland.custom_views.dialogs;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import de.ralrorex.hanisauland.R;

/**
 * Binds the message, title and both button views of NotificationDialog and routes the button
 * clicks to confirmClick and cancelClick. All four ids must be in the layout the caller sets.
 */
public class NotificationDialog_ViewBinding implements Unbinder {
    private NotificationDialog target;

    private View confirmButtonClickView;
    private View cancelButtonClickView;

    @UiThread
    public NotificationDialog_ViewBinding(NotificationDialog target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public NotificationDialog_ViewBinding(final NotificationDialog target, View source) {
        this.target = target;

        View view;
        target.tv_message = Utils.findRequiredViewAsType(source, R.id.tv_notification_message, "field 'tv_message'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btn_notification_confirm, "field 'btn_confirm' and method 'confirmClick'");
        target.btn_confirm = Utils.castView(view, R.id.btn_notification_confirm, "field 'btn_confirm'", TextView.class);
        confirmButtonClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.confirmClick();
            }
        });
        // The cancel click is optional, but the field binding the same view is not, so the view
        // is required.
        view = Utils.findRequiredView(source, R.id.btn_notification_cancel, "field 'btn_cancle' and method 'cancelClick'");
        target.btn_cancle = Utils.castView(view, R.id.btn_notification_cancel, "field 'btn_cancle'", TextView.class);
        cancelButtonClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.cancelClick();
            }
        });
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title_notification, "field 'tv_title'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        NotificationDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tv_message = null;
        target.btn_confirm = null;
        target.btn_cancle = null;
        target.tv_title = null;

        confirmButtonClickView.setOnClickListener(null);
        confirmButtonClickView = null;
        cancelButtonClickView.setOnClickListener(null);
        cancelButtonClickView = null;
    }
}
