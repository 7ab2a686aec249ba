package de.ralrorex.hanisauland.custom_views.dialogs;

/**
 * Notified by {@link TextValidator} and {@link SpinnerValidator} when the validation state of
 * their input changes.
 */
public interface OnValidationChangeListener {
    void validationChanged(boolean isValid);
}
