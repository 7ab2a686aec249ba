package de.ralrorex.hanisauland.display_lexicon;

import de.ralrorex.hanisauland.common.UseCase;
import de.ralrorex.hanisauland.handle_data.HTTPClient;

import rx.Observable;

/**
 * Sends a suggested term with the sender's name and age and emits the server's answer. A
 * SendErrorException or ConnectionException reaches onError as the cause of the error.
 */
public class SendTermSuggestionUseCase extends UseCase {

    private String term;
    private String name;
    private int age;

    public SendTermSuggestionUseCase(String term, String name, int age) {
        this.term = term;
        this.name = name;
        this.age = age;
    }

    @Override
    protected Observable buildUseCaseObservable() {
        return Observable.create(subscriber -> {
            try {
                subscriber.onNext(HTTPClient.getInstance().sendTermSuggestion(term, name, age));
                subscriber.onCompleted();
            } catch (Exception e) {
                subscriber.onError(new RuntimeException(e));
            }
        });
    }
}
