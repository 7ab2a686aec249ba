package de.ralrorex.hanisauland.custom_views.dialogs;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import de.ralrorex.hanisauland.R;

/**
 * General {@link AdapterView.OnItemSelectedListener} to observe the choice of a {@link Spinner}
 * whose entry 0 is a prompt. Like {@link TextValidator} it colours a title, the prompt text and the
 * {@link GradientDrawable} stroke of the spinner while the prompt is chosen.
 */
public class SpinnerValidator implements AdapterView.OnItemSelectedListener {

    private final Spinner spinner;
    private final int promptViewId;
    private final TextView titleView;
    private final int invalidColor;
    private final int validTextColor = Color.BLACK;
    private int validBackgroundStrokeColor;
    /**
     * Starts as invalid, like the prompt the spinner starts with, so only a real choice notifies
     * the listener.
     */
    private boolean isValid = false;

    private OnValidationChangeListener validationChangeListener;

    /**
     * Constructor.
     *
     * @param context      to access on {@link android.content.res.Resources}
     * @param spinner      the {@link Spinner} to observe; its touches stay with the dialog
     * @param promptViewId id of the {@link TextView} in the spinner's selected view
     * @param titleView    {@link TextView} As title render of input.
     */
    public SpinnerValidator(Context context, Spinner spinner, int promptViewId, TextView titleView) {
        this.spinner = spinner;
        this.promptViewId = promptViewId;
        this.titleView = titleView;
        spinner.setOnItemSelectedListener(this);

        invalidColor = ContextCompat.getColor(context, R.color.colorRed);
        validBackgroundStrokeColor = ContextCompat.getColor(context, R.color.colorExtraLightGray);
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        handleValidation();
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
        handleValidation();
    }

    /**
     * Checks for Validation changes and call listeners on change.
     */
    public void handleValidation() {
        boolean isValid = getValidationStatus();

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
     * Change the title and prompt text color to render valid or invalid state.
     */
    private void changeTextColor() {
        int color = isValid ? validTextColor : invalidColor;
        titleView.setTextColor(color);

        // The selected view exists only once the spinner has been laid out.
        View selectedView = spinner.getSelectedView();
        if (selectedView != null && selectedView.findViewById(promptViewId) instanceof TextView) {
            ((TextView) selectedView.findViewById(promptViewId)).setTextColor(color);
        }
    }

    /**
     * Change background stroke color to render valid or invalid state.
     */
    private void changeBackgroundStroke() {
        int color = isValid ? validBackgroundStrokeColor : invalidColor;

        try {
            GradientDrawable backgroundDrawable = (GradientDrawable) spinner.getBackground();
            backgroundDrawable.mutate();
            backgroundDrawable.setStroke(3, color);
        } catch (Exception e) {
            Log.d("SpinnerValidator", "Can't modify background stroke color");
        }
    }

    /**
     * Validation getter
     *
     * @return Checks if an entry other than the prompt at position 0 is chosen
     */
    public boolean getValidationStatus() {
        return spinner.getSelectedItemPosition() > 0;
    }

    /**
     * Register a callback to be invoked when the choice got changed.
     *
     * @param validationChangeListener the callback that will run
     */
    public void setOnValidationChangeListener(OnValidationChangeListener validationChangeListener) {
        this.validationChangeListener = validationChangeListener;
    }
}
