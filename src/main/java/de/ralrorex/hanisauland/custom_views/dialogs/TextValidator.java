package de.ralrorex.hanisauland.custom_views.dialogs;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import de.ralrorex.hanisauland.R;

/**
 * General {@link android.text.TextWatcher} to observe on {@link android.widget.EditText}-Input-Change.
 * Modifies a color text and a text {@link GradientDrawable} if the textinput is empty.
 */

public class TextValidator implements TextWatcher {

    private final TextView editView;
    private final TextView titleView;
    private final int invalidColor;
    private final int validTextColor = Color.BLACK;
    private int validBackgroundStrokeColor;
    /**
     * Starts as invalid, so the first non-empty text counts as a change and notifies the listener.
     * A field that starts empty triggers nothing until forceViewValidation is called.
     */
    private boolean isValid = false;

    private OnValidationChangeListener validationChangeListener;

    /**
     * Constructor.
     *
     * @param context   to access on {@link android.content.res.Resources}
     * @param editView  the {@link android.widget.EditText} accept the {@link TextWatcher}.
     * @param titleView {@link TextView} As title render of input.
     */
    public TextValidator(Context context, TextView editView, TextView titleView) {
        this.editView = editView;
        // Registers itself on the field, so every edit, including a programmatic setText, runs
        // handleValidation.
        editView.addTextChangedListener(this);
        this.titleView = titleView;

        invalidColor = ContextCompat.getColor(context, R.color.colorRed);
        validBackgroundStrokeColor = ContextCompat.getColor(context, R.color.colorExtraLightGray);
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        handleValidation();
    }

    /**
     * Checks for Validation chagnes and call listeners on change.
     */
    public void handleValidation() {
        boolean isValid = getValidationStatus();

        // Views are recolored only when the status flips and a listener is set. Without a listener
        // the colors stay as they are until forceViewValidation is called.
        boolean hasValidationStatusChanged = this.isValid != isValid;
        this.isValid = isValid;

        if (hasValidationStatusChanged && validationChangeListener != null) {
            forceViewValidation();
            validationChangeListener.validationChanged(this.isValid);
        }
    }

    /**
     * Trigger for forcing the changes to display.
     */
    public void forceViewValidation() {
        changeTextColor();
        changeBackgroundStroke();
    }

    /**
     * Change text color to render valid or invalid state.
     */
    private void changeTextColor() {
        int color = isValid ? validTextColor : invalidColor;
        titleView.setTextColor(color);
    }

    /**
     * Change background stroke color to render valid or invalid state.
     */
    private void changeBackgroundStroke() {
        int color = isValid ? validBackgroundStrokeColor : invalidColor;

        try {
            // Only a GradientDrawable background can be recolored. Any other background, or none,
            // throws here and is only logged.
            GradientDrawable backgroundDrawable = (GradientDrawable) editView.getBackground();
            // mutate() gives this view its own drawable state, so the stroke color does not spread
            // to other views that share the background resource.
            backgroundDrawable.mutate();
            // The stroke width is given in pixels.
            backgroundDrawable.setStroke(3, color);
        } catch (Exception e) {
            Log.d("TextValidatior", "Can't modify background stroke color");
        }
    }

    /**
     * Validation getter
     *
     * @return Checks if input is longer than 0
     */
    public boolean getValidationStatus() {
        // Any character counts as input, so "  " is valid.
        return editView.getText().length() > 0;
    }

    /**
     * Register a callback to be invoked when input got changed.
     *
     * @param validationChangeListener the callback that will run
     */
    public void setOnValidationChangeListener(OnValidationChangeListener validationChangeListener) {
        this.validationChangeListener = validationChangeListener;
    }
}
