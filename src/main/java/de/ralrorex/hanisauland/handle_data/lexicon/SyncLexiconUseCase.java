/*
 * Downloads the lexicon entries changed since the last recorded lexicon sync and stores them,
 * replacing existing ones. The stored timestamp goes into the HTTP request, and the returned
 * stream is turned into a list of LexiconEntryData. The list is written through LexiconRepository
 * before the lexicon sync time is set to now.
 */
package de.ralrorex.hanisauland.handle_data.lexicon;

import de.ralrorex.hanisauland.common.UseCase;
import de.ralrorex.hanisauland.handle_data.DatabaseManager;
import de.ralrorex.hanisauland.handle_data.HTTPClient;
import de.ralrorex.hanisauland.handle_data.JsonWrapper;
import de.ralrorex.hanisauland.handle_data.lexicon.models.LexiconEntryData;
import de.ralrorex.hanisauland.handle_data.sync.SyncRepository;

import rx.Completable;
import rx.Observable;
import rx.exceptions.Exceptions;

public class SyncLexiconUseCase extends UseCase {

    private final LexiconRepository repository;
    private final SyncRepository syncRepository;


    public SyncLexiconUseCase(DatabaseManager databaseManager) {
        repository = new LexiconRepository(databaseManager);
        syncRepository = new SyncRepository(databaseManager);
    }


    @Override
    protected Observable buildUseCaseObservable() {

        // The timestamp is read when the chain is built. After SyncHandler resets it, it lies far
        // in the past, so the request covers everything since that early point.
        return Observable.just(syncRepository.getTimeStamp(SyncRepository.APIS.LEXICON))
                .map(timestamp -> {
                    try {
                        return HTTPClient.getInstance().getLexiconDataStream(timestamp);
                    } catch (Exception e) {
                        throw Exceptions.propagate(e);
                    }
                })
                .map(stream -> {
                    try {
                        return JsonWrapper.transformList(stream, LexiconEntryData.class);
                    } catch (Exception e) {
                        throw Exceptions.propagate(e);
                    }
                })
                .map(list -> Completable.create(subscriber ->
                {
                    // The sync time is updated only after the insert returns, so an insert that
                    // throws keeps the old time and the next check still finds the lexicon due.
                    repository.insertOrReplace(list);
                    syncRepository.setSyncCompleted(SyncRepository.APIS.LEXICON);

                }).subscribe());
    }
}
