package de.ralrorex.hanisauland.display_lexicon;

import de.ralrorex.hanisauland.common.UseCase;
import de.ralrorex.hanisauland.handle_data.HTTPClient;

import rx.Observable;

/**
 * Sends a question on the term with termId with the sender's name and age and emits the server's
 * answer. Fails like SendTermSuggestionUseCase.
 */
public class SendQuestionUseCase extends UseCase {

    private int termId;
    private String name;
    private int age;
    private String question;

    public SendQuestionUseCase(int termId, String name, int age, String question) {
        this.termId = termId;
        this.name = name;
        this.age = age;
        this.question = question;
    }

    @Override
    protected Observable buildUseCaseObservable() {
        return Observable.create(subscriber -> {
            try {
                subscriber.onNext(HTTPClient.getInstance().sendQuestion(termId, name, age, question));
                subscriber.onCompleted();
            } catch (Exception e) {
                subscriber.onError(new RuntimeException(e));
            }
        });
    }
}
