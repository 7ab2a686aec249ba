package de.ralrorex.hanisauland.custom_views.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.widget.EditText;

import butterknife.BindView;

import de.ralrorex.hanisauland.R;
import de.ralrorex.hanisauland.custom_views.HanisaulandButton;
import de.ralrorex.hanisauland.display_lexicon.SendTermSuggestionUseCase;

/**
 * Input form to suggest a new lexicon term together with the name and age of the sender. The
 * term is required as well as the name.
 */
public class TermDialog extends ValidationDialog {

    @BindView(R.id.btn_notification_confirm)
    HanisaulandButton btn_confirm;
    @BindView(R.id.et_term)
    EditText et_term;

    private TextValidator termValidator;

    public TermDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The term field has no title of its own, so it renders its state itself: its stroke turns
        // red while it is empty.
        termValidator = new TextValidator(getContext(), et_term, et_term);
        termValidator.setOnValidationChangeListener(this);
        addEditView(et_term);
    }

    @Override
    protected boolean isFormValid() {
        return super.isFormValid() && termValidator.getValidationStatus();
    }

    @Override
    protected void doFormValidation() {
        super.doFormValidation();
        termValidator.forceViewValidation();
    }

    /**
     * Sends through the use case. A failure reaches the SendSubscriber wrapped, with the
     * SendErrorException or ConnectionException as its cause.
     */
    @Override
    protected void sendInformations() {
        final String term = et_term.getText().toString();
        final String name = et_surname.getText().toString();
        // Entry 0 of the age spinner is the prompt, which sends no age (0).
        final String age = sp_age.getSelectedItemPosition() > 0 ? sp_age.getSelectedItem().toString() : "0";

        new SendTermSuggestionUseCase(term, name, Integer.parseInt(age)).execute(new SendSubscriber());
    }
}
