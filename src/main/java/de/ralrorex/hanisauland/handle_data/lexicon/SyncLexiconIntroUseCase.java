/*
 * Builds an RxJava pipeline that syncs the lexicon intro text. It reads the last sync time stamp
 * for LEXICON_INTRO, fetches intro data for that time stamp over HTTP and maps the JSON into
 * LexiconIntro objects. When exactly one intro comes back, it is stored through LexiconRepository.
 * Once the stream completes, the sync repository marks the API as synced.
 */
package de.ralrorex.hanisauland.handle_data.lexicon;

import de.ralrorex.hanisauland.common.UseCase;
import de.ralrorex.hanisauland.handle_data.DatabaseManager;
import de.ralrorex.hanisauland.handle_data.HTTPClient;
import de.ralrorex.hanisauland.handle_data.JsonWrapper;
import de.ralrorex.hanisauland.handle_data.lexicon.models.LexiconIntro;
import de.ralrorex.hanisauland.handle_data.sync.SyncRepository;

import org.json.JSONException;

import rx.Completable;
import rx.Observable;
import rx.exceptions.Exceptions;

public class SyncLexiconIntroUseCase extends UseCase{


    private final LexiconRepository repository;
    private final SyncRepository syncRepository;

    public SyncLexiconIntroUseCase(DatabaseManager databaseManager) {
        this.repository = new LexiconRepository(databaseManager);
        this.syncRepository = new SyncRepository(databaseManager);
    }


    @Override
    protected Observable buildUseCaseObservable() {

            // Observable.just takes an already computed value, so the time stamp is read when the
            // observable is built, not when it is subscribed.
            return Observable
                    .just(syncRepository.getTimeStamp(SyncRepository.APIS.LEXICON_INTRO))
                    .map(timeStamp -> {
                        // Wraps checked exceptions with Exceptions.propagate so they reach
                        // subscribers as onError.
                        try {
                            return HTTPClient.getInstance().getLexiconIntroData(timeStamp);
                        } catch (Exception e) {
                            throw Exceptions.propagate(e);
                        }
                    })
                    .map(jsonData -> JsonWrapper.transformList(jsonData, LexiconIntro.class))
                    .map(intros ->
                            Completable.create(subscribers -> {
                        // The insert runs as soon as this inner Completable is subscribed inside
                        // the map step. The intro is stored only when exactly one came back;
                        // otherwise the stored intro stays unchanged.
                        try {
                            if (intros.size() == 1) {
                                repository.insertOrReplaceInto(intros.get(0));
                            }
                        } catch (JSONException e) {
                            throw Exceptions.propagate(e);
                        }
                            }).subscribe())
                    .doOnCompleted(() ->
                    syncRepository.setSyncCompleted(SyncRepository.APIS.LEXICON_INTRO));
    }

}
