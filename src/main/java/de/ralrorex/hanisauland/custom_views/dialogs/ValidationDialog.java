package de.ralrorex.hanisauland.custom_views.dialogs;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindColor;
import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTouch;

import de.ralrorex.hanisauland.R;
import de.ralrorex.hanisauland.common.DefaultSubscriber;
import de.ralrorex.hanisauland.custom_views.HanisaulandButton;
import de.ralrorex.hanisauland.handle_data.ConnectionException;
import de.ralrorex.hanisauland.handle_data.SendErrorException;
import de.ralrorex.hanisauland.util.AndroidUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * Abstract Dialog to build custom-dialogs of a "Input-Form". All Views are binded with ButterKnife
 * and assigned default ClickEvents for canceling and sending.
 * Implement {@link #sendInformations()} and report its result with {@link #renderSendingSuccess(Boolean)},
 * for example through a {@link SendSubscriber}.
 * Further fields of the input form can be registered with {@link #addEditView(EditText)}. Over the method {@link #doFormValidation()}
 * the fields render their validation state.
 * Call {@link #isFormValid()} if the needed input fields have been filled.
 * </p>
 */
public abstract class ValidationDialog extends BaseDialog implements OnValidationChangeListener {

    /**
     * All bound ids must exist in the subclass layout, or binding throws in onCreate.
     */
    @BindView(R.id.term_dialog_container)
    ScrollView rootContainerView;
    @BindView(R.id.sp_age)
    public Spinner sp_age;
    @BindView(R.id.et_surname)
    public EditText et_surname;
    @BindView(R.id.tv_invalidDialogMessage)
    TextView invalidationMessage;
    @BindView(R.id.btn_notification_confirm)
    HanisaulandButton btn_confirm;

    @BindColor(R.color.colorLightGreen)
    int colorGreen;
    @BindColor(R.color.colorDarkGreen)
    int colorDarkGreen;
    @BindColor(R.color.colorLightOrange)
    int colorLightOrange;
    @BindColor(R.color.colorDarkOrange)
    int colorDarkOrange;
    @BindColor(R.color.colorRed)
    int colorRed;
    @BindColor(R.color.colorDarkRed)
    int colorDarkRed;
    @BindColor(R.color.colorBlack)
    int colorBlack;
    @BindString(R.string.status_invalid_message_dialog)
    String notFilledMesage;
    @BindString(R.string.status_no_connection_message)
    String connectionErrorMessage;


    /**
     * Duration in milliseconds of the green success animation. The dialog is dismissed when it
     * ends.
     */
    protected int BUTTON_CHANGE_COLOR_ANIMATION_DURRATION = 1000;

    private SpinnerValidator ageValidator;
    private TextValidator surnameValidator;
    /**
     * The first invalid report sets this to false and nothing here sets it back. Later invalid
     * reports therefore leave the button color unchanged.
     */
    protected boolean isValid = true;

    /**
     * Fields that lose focus when the age spinner is touched.
     */
    protected List<EditText> editViewList = new ArrayList<>();

    public ValidationDialog(@NonNull Context context) {
        super(context);
    }

    public ValidationDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding must come before the validators are built, because they use sp_age and
        // et_surname.
        ButterKnife.bind(this);

        initSpinner(sp_age, R.array.dropdown_age_values);
        TextView titleAge = (TextView) findViewById(R.id.tv_title_age);
        ageValidator = new SpinnerValidator(getContext(), sp_age, R.id.spinner_prompt, titleAge);
        ageValidator.setOnValidationChangeListener(this);

        TextView titleSurname = (TextView) findViewById(R.id.tv_title_surname);
        surnameValidator = new TextValidator(getContext(), et_surname, titleSurname);
        surnameValidator.setOnValidationChangeListener(this);


        // The surname field is always in the focus list. Subclasses add more fields with
        // addEditView.
        editViewList.add(et_surname);
    }

    private void initSpinner(Spinner mySpinner, int stringArrayResId) {
        String[] values = getContext().getResources().getStringArray(stringArrayResId);

        ArrayAdapter<String> ageAdapter = new ArrayAdapter<String>(getContext(), R.layout.lexicon_dropdown_spinner_prompt, values);
        ageAdapter.setDropDownViewResource(R.layout.lexicon_dropdown_spinner_item);
        mySpinner.setAdapter(ageAdapter);
        // The spinner must be focusable so that hideKeyboard can move focus away from the text
        // fields.
        mySpinner.setFocusable(true);
        mySpinner.setFocusableInTouchMode(true);
    }

    /**
     * Add optional field to the list of fields that lose their focus when the age spinner is touched.
     * Call this inside of {@link #onCreate(Bundle)} if there are more form fields then top of the form.
     *
     * @param editText optional additional field of form "EditText"
     */
    protected void addEditView(EditText editText) {
        editViewList.add(editText);
    }

    /**
     * Checks the form for valides state and returns the status.
     *
     * @return If is valid
     */
    protected boolean isFormValid() {
        // Only the surname decides validity. The age spinner is recolored in doFormValidation but
        // never blocks sending.
        return surnameValidator.getValidationStatus();
    }

    /**
     * Forces a "Validation-Check" leading to colorize not valid input fields or messages.
     * This could be called after a not valid click event on "send send".
     */
    protected void doFormValidation() {
        ageValidator.forceViewValidation();
        surnameValidator.forceViewValidation();
    }

    /**
     * Change the confirm button color to show state.
     *
     * @param isValid valid changes the colors to orange otherwise to red
     */
    private void changeConfirmButtonColor(boolean isValid) {
        int color = isValid ? colorLightOrange : colorRed;
        int darkColor = isValid ? colorDarkOrange : colorDarkRed;
        btn_confirm.changeBackgroundColorAnimated(color, darkColor);
    }

    @OnClick(R.id.btn_notification_cancel)
    void cancelClick() {
        dismiss();
    }

    @Override
    public void validationChanged(boolean isValid) {
        // The button turns red on a change from valid to invalid reported here.
        if (this.isValid && !isValid) {
            this.isValid = false;
            changeConfirmButtonColor(isValid);
        }

        // Any report, including one from the age validator, checks the surname again. A filled
        // surname turns the button orange and hides the message.
        if (isFormValid()) {
            this.isValid = true;
            changeConfirmButtonColor(true);
            invalidationMessage.setVisibility(View.GONE);
        }
    }

    @OnTouch(R.id.sp_age)
    boolean hideKeyboard(Spinner sp_age) {
        // The keyboard is hidden before focus moves to the spinner.
        AndroidUtil.hideKeyboard(getContext(), getCurrentFocus());
        for (EditText editText : editViewList) {
            editText.clearFocus();
        }

        sp_age.requestFocus();
        // Because hideKeyboard returns true, the touch is consumed and the spinner does not open
        // by itself. The posted performClick opens it after the focus change.
        sp_age.post(sp_age::performClick);

        return true;
    }

    @OnClick(R.id.btn_notification_confirm)
    void confirmClick(HanisaulandButton confirmButton) {
        if (isFormValid()) {
            sendInformations();
        } else {
            // The text is set before renderNotValid makes the message visible.
            invalidationMessage.setText(notFilledMesage);
            renderNotValid();
        }
    }

    /**
     * Called when the valid form is confirmed, to send the informations.
     * You should invoke {@link #renderSendingSuccess(Boolean)} when the send is
     * complete or failed.
     */
    protected abstract void sendInformations();

    /**
     * Force render of a "not valid state" of the form.
     */
    private void renderNotValid() {
        btn_confirm.changeBackgroundColorAnimated(colorRed, colorDarkRed);
        invalidationMessage.setVisibility(View.VISIBLE);
        // Scrolls back to the top of the form.
        rootContainerView.scrollTo(0, 0);
        doFormValidation();
    }

    /**
     * Render the form state after sending-proccess as "not valid", or success.
     *
     * @param success is or not successed
     */
    void renderSendingSuccess(Boolean success) {
        if (success) {
            // The dialog is dismissed only when the green animation ends, so the success color
            // stays visible for the whole duration.
            AnimatorSet animatorSet = btn_confirm.changeBackgroundColorAnimated(colorGreen, colorDarkGreen);
            animatorSet.setDuration(BUTTON_CHANGE_COLOR_ANIMATION_DURRATION);
            animatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    dismiss();
                }
            });
        } else {
            renderNotValid();
        }
    }

    /**
     * Subsriber to hanlde states of send proccess. Automatically invokes results to {@link #renderSendingSuccess(Boolean)}.
     */
    protected class SendSubscriber extends DefaultSubscriber<Boolean> {

        @Override
        public void onNext(Boolean success) {
            renderSendingSuccess(success);
        }

        @Override
        public void onError(Throwable e) {
            // Failure is rendered first. The text is replaced afterwards only for a
            // SendErrorException or ConnectionException cause. Other errors keep whatever text was
            // set before.
            renderSendingSuccess(false);


            // Only the cause is inspected, never e itself. An unwrapped SendErrorException leaves
            // the text unchanged.
            if (e.getCause() instanceof SendErrorException) {
                invalidationMessage.setText(e.getCause().getMessage());
            } else if (e.getCause() instanceof ConnectionException){
                invalidationMessage.setText(connectionErrorMessage);
            }

            Log.d(this.getClass().getSimpleName(), "Hallo hier:" + e);
            if (e.getCause() != null) {
                Log.d(this.getClass().getSimpleName(), String.valueOf(e.getCause().getMessage()));
            }
        }
    }
}
