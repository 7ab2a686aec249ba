package de.ralrorex.hanisauland.custom_views.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.widget.EditText;

import de.ralrorex.hanisauland.R;
import de.ralrorex.hanisauland.display_lexicon.SendQuestionUseCase;

/**
 * Input form to ask a question about one lexicon term, together with the name and age of the
 * sender. The question is required as well as the name. The dialog has no binding of its own, so
 * the question field is looked up by hand.
 */
public class QuestionDialog extends ValidationDialog {

    private int termId;
    private EditText et_question;
    private TextValidator questionValidator;

    public QuestionDialog(Context context, int termId) {
        super(context);
        this.termId = termId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        et_question = (EditText) findViewById(R.id.et_question);
        // The question field has no title of its own, so it renders its state itself: its stroke
        // turns red while it is empty.
        questionValidator = new TextValidator(getContext(), et_question, et_question);
        questionValidator.setOnValidationChangeListener(this);
        addEditView(et_question);
    }

    @Override
    protected boolean isFormValid() {
        return super.isFormValid() && questionValidator.getValidationStatus();
    }

    @Override
    protected void doFormValidation() {
        super.doFormValidation();
        questionValidator.forceViewValidation();
    }

    /**
     * Sends through the use case. A failure reaches the SendSubscriber wrapped, with the
     * SendErrorException or ConnectionException as its cause.
     */
    @Override
    protected void sendInformations() {
        final String question = et_question.getText().toString();
        final String name = et_surname.getText().toString();
        // Entry 0 of the age spinner is the prompt, which sends no age (0).
        final String age = sp_age.getSelectedItemPosition() > 0 ? sp_age.getSelectedItem().toString() : "0";

        new SendQuestionUseCase(termId, name, Integer.parseInt(age), question).execute(new SendSubscriber());
    }
}
