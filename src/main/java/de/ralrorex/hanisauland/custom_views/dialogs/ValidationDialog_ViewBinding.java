/*
 * Binds ValidationDialog's views, click and touch handlers, colors and strings from a view tree.
 * The constructor looks up each required view by id, casts it and writes it into the dialog's
 * package-visible fields. It also attaches listeners that forward to hideKeyboard, confirmClick
 * and cancelClick. The views holding those listeners are kept so that unbind, which may run only
 * once, can detach them again.
 */
package de.ralrorex.hanisauland.custom_views.dialogs;

import android.content.Context;
import android.content.res.Resources;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import de.ralrorex.hanisauland.R;
import de.ralrorex.hanisauland.custom_views.HanisaulandButton;

public class ValidationDialog_ViewBinding implements Unbinder {
    private ValidationDialog target;

    private View spAgeTouchView;
    private View confirmButtonClickView;
    private View cancelButtonClickView;

    public ValidationDialog_ViewBinding(ValidationDialog target) {
        // Searches the dialog window's decor view, so the content must already be set. Any missing
        // required id makes the lookup fail.
        this(target, target.getWindow().getDecorView());
    }

    public ValidationDialog_ViewBinding(final ValidationDialog target, View source) {
        this.target = target;

        target.rootContainerView = Utils.findRequiredViewAsType(source, R.id.term_dialog_container, "field 'rootContainerView'", ScrollView.class);

        // The spinner is looked up once and serves both as the field and as the touch listener
        // host, which is why the description names both.
        View viewsp_age = Utils.findRequiredView(source, R.id.sp_age, "field 'sp_age' and method 'hideKeyboard'");
        target.sp_age = Utils.castView(viewsp_age, R.id.sp_age, "field 'sp_age'", Spinner.class);
        spAgeTouchView = viewsp_age;
        viewsp_age.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View touchedView, MotionEvent event) {
                // Whatever hideKeyboard returns is handed back as the touch result. The dialog's
                // version returns true, which consumes the touch, so the spinner is opened through
                // its posted performClick instead.
                return target.hideKeyboard(Utils.castParam(touchedView, "onTouch", 0, "hideKeyboard", 0, Spinner.class));
            }
        });

        target.et_surname = Utils.findRequiredViewAsType(source, R.id.et_surname, "field 'et_surname'", EditText.class);
        target.invalidationMessage = Utils.findRequiredViewAsType(source, R.id.tv_invalidDialogMessage, "field 'invalidationMessage'", TextView.class);

        View btn_confirm_ = Utils.findRequiredView(source, R.id.btn_notification_confirm, "field 'btn_confirm' and method 'confirmClick'");
        target.btn_confirm = Utils.castView(btn_confirm_, R.id.btn_notification_confirm, "field 'btn_confirm'", HanisaulandButton.class);
        confirmButtonClickView = btn_confirm_;
        // The debouncing listener ignores a quick repeated click, so a double tap does not call
        // confirmClick twice.
        btn_confirm_.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.confirmClick(Utils.castParam(clickedView, "doClick", 0, "confirmClick", 0, HanisaulandButton.class));
            }
        });

        // The cancel button gets no field, only a click handler, so it is kept just for detaching
        // later.
        View btn_cancel_ = Utils.findRequiredView(source, R.id.btn_notification_cancel, "method 'cancelClick'");
        cancelButtonClickView = btn_cancel_;
        btn_cancel_.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.cancelClick();
            }
        });

        // Colors and strings come from the source view's context, so they follow that context's
        // resources and theme.
        Context context = source.getContext();
        Resources res = context.getResources();

        target.colorGreen = ContextCompat.getColor(context, R.color.colorLightGreen);
        target.colorDarkGreen = ContextCompat.getColor(context, R.color.colorDarkGreen);
        target.colorLightOrange = ContextCompat.getColor(context, R.color.colorLightOrange);
        target.colorDarkOrange = ContextCompat.getColor(context, R.color.colorDarkOrange);
        target.colorRed = ContextCompat.getColor(context, R.color.colorRed);
        target.colorDarkRed = ContextCompat.getColor(context, R.color.colorDarkRed);
        target.colorBlack = ContextCompat.getColor(context, R.color.colorBlack);

        target.notFilledMesage = res.getString(R.string.status_invalid_message_dialog);
        target.connectionErrorMessage = res.getString(R.string.status_no_connection_message);

    }

    @Override
    public void unbind() {
        ValidationDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes a second unbind call throw.
        this.target = null;

        target.rootContainerView = null;
        target.sp_age = null;
        target.et_surname = null;
        target.invalidationMessage = null;
        target.btn_confirm = null;

        // The anonymous listeners capture target, so detaching them keeps the views from holding
        // on to the dialog.
        spAgeTouchView.setOnTouchListener(null);
        spAgeTouchView = null;
        confirmButtonClickView.setOnClickListener(null);
        confirmButtonClickView = null;
        cancelButtonClickView.setOnClickListener(null);
        cancelButtonClickView = null;
    }
}
