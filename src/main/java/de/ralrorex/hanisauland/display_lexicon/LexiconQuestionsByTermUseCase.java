/*
 * Loads lexicon questions from the server, saves them through LexiconRepository, and then emits
 * what the database holds. termId decides which query runs: -1 means the latest questions, and any
 * other value means the questions for that term. execute(int, Subscriber) stores the id before
 * starting the base use case, and the id stays set afterwards, so a later call of the inherited
 * execute repeats the last term query. The latest-questions path reports network errors to the
 * subscriber, while the term path falls back to stored data.
 */
package de.ralrorex.hanisauland.display_lexicon;

import android.util.Log;

import de.ralrorex.hanisauland.common.UseCase;
import de.ralrorex.hanisauland.handle_data.DatabaseManager;
import de.ralrorex.hanisauland.handle_data.HTTPClient;
import de.ralrorex.hanisauland.handle_data.JsonWrapper;
import de.ralrorex.hanisauland.handle_data.lexicon.LexiconRepository;
import de.ralrorex.hanisauland.handle_data.lexicon.models.QuestionData;

import java.util.List;

import rx.Observable;
import rx.Subscriber;

public class LexiconQuestionsByTermUseCase extends UseCase{

    private LexiconRepository repository;
    private int termId = -1;

    public LexiconQuestionsByTermUseCase(DatabaseManager databaseManager){
        repository = new LexiconRepository(databaseManager);
    }

    @Override
    protected Observable buildUseCaseObservable() {
        // Chosen when the observable is built, so termId must be set before that, as execute(int,
        // Subscriber) does.
        if(termId != -1){
            return getQuestionByTermId();
        } else {
            return getLatestQuestions();
        }
    }

    /**
     * Loads the latest questions from the server, stores them in the database,
     * then publishes the stored latest questions to the subscriber.
     */
    private Observable getLatestQuestions(){
        return Observable.create(subscriber -> {
            try {
                List<QuestionData> questionsData = JsonWrapper.transformList(
                        HTTPClient.getInstance().getLexiconLatestQuestions(4), QuestionData.class);

                // The downloaded questions are stored twice: once as term questions, and once as
                // the latest list that repository.getLatestQuestions reads below.
                repository.insertOrReplaceByTermQuestions(questionsData);
                repository.setLatestQuestions(questionsData);

            } catch (Exception e) {
                Log.d("GetQuestionsUseCase", String.valueOf(e.getMessage()));
                // Nothing may follow onError, so the stored latest questions are not sent then.
                subscriber.onError(e);
                return;
            }
            subscriber.onNext(repository.getLatestQuestions());
            subscriber.onCompleted();
        });
    }

    private Observable getQuestionByTermId(){
        return Observable.create(subscriber -> {
            try {
                List<QuestionData> questionsData = JsonWrapper.transformList(
                        HTTPClient.getInstance().getLexiconQuestionsById(termId), QuestionData.class);

                repository.insertOrReplaceByTermQuestions(questionsData);

            } catch (Exception e) {
                // A failed download is only logged. The subscriber still gets whatever the
                // database already holds for this term.
                Log.d("GetQuestionsUseCase", String.valueOf(e.getMessage()));
            }

            subscriber.onNext(repository.getQuestionsByTermId(termId));
            subscriber.onCompleted();
        });
    }

    public void execute(int termId, Subscriber subscriber){
        this.termId = termId;
        super.execute(subscriber);
    }
}
