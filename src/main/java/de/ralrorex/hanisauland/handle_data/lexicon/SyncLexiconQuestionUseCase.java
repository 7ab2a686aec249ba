/*
 * Refreshes the locally stored lexicon questions in two steps that run one after the other. First
 * a full download replaces all stored questions, then a request fetches the latest questions,
 * which are stored separately. Each step fetches a stream over HTTP, turns it into a list of
 * QuestionData and writes it through LexiconRepository. Only after both steps complete is the
 * question sync time recorded in SyncRepository.
 */
package de.ralrorex.hanisauland.handle_data.lexicon;

import de.ralrorex.hanisauland.common.UseCase;
import de.ralrorex.hanisauland.handle_data.DatabaseManager;
import de.ralrorex.hanisauland.handle_data.HTTPClient;
import de.ralrorex.hanisauland.handle_data.JsonWrapper;
import de.ralrorex.hanisauland.handle_data.lexicon.models.QuestionData;
import de.ralrorex.hanisauland.handle_data.sync.SyncRepository;

import org.json.JSONException;

import rx.Completable;
import rx.Observable;
import rx.exceptions.Exceptions;

public class SyncLexiconQuestionUseCase extends UseCase {


    private final LexiconRepository repository;
    private final SyncRepository syncRepository;


    public SyncLexiconQuestionUseCase(DatabaseManager databaseManager) {
        repository = new LexiconRepository(databaseManager);
        syncRepository = new SyncRepository(databaseManager);
    }


    @Override
    protected Observable buildUseCaseObservable() {
        // concat subscribes to the latest-questions step only after the full download has
        // completed, so that write follows the full replace. An error in either step skips the
        // doOnCompleted marker and leaves the old sync time in place.
        return Observable.concat(updateAllQuestions(), updateLatestQuestions())
                .doOnCompleted(() -> syncRepository.setSyncCompleted(SyncRepository.APIS.LEXICON_QUESTION));
    }


    private Observable updateLatestQuestions() {

        // The stored sync time is read once, when this chain is built rather than when it is
        // subscribed, and it becomes the single item that starts the request.
        return Observable.just(syncRepository.getTimeStamp(SyncRepository.APIS.LEXICON_QUESTION))
                .map(timestamp -> {
                    try {
                        return HTTPClient.getInstance().getLexiconLatestQuestions(4);
                    } catch (Exception e) {
                        // Checked exceptions cannot leave the lambda, so they are wrapped and
                        // rethrown and reach the subscriber as onError.
                        throw Exceptions.propagate(e);
                    }
                })
                .map(stream -> JsonWrapper.transformList(stream, QuestionData.class))
                .map(list -> Completable.create(subscriber -> {
                    try {
                        repository.setLatestQuestions(list);
                    } catch (JSONException e) {
                        Exceptions.propagate(e);
                    }
                }).subscribe());
    }


    /*
     *   Fetches all questions from the server and stores them,
     *   replacing existing entries
     */
    private Observable updateAllQuestions() {


        // fromCallable defers the request until subscription, so building the chain makes no
        // network call.
        return Observable.fromCallable(() -> {
            try {
                return HTTPClient.getInstance().getAllQuestions();
            } catch (Exception e) {
                throw Exceptions.propagate(e);
            }
        }).map(stream -> JsonWrapper.transformList(stream, QuestionData.class))
                .map(list -> Completable.create(subscriber -> {
                    try {
                        repository.insertOrReplaceAllQuestions(list);
                    } catch (Exception e) {
                        throw Exceptions.propagate(e);
                    }
                }).subscribe());
    }


}
