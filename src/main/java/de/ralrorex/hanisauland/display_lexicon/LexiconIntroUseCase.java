/*
 * Reads the current intro text from a LexiconRepository over the given DatabaseManager and emits
 * it as a single item. Observable.just takes a value that is already computed, so the database is
 * read when the observable is built, not when someone subscribes.
 */
package de.ralrorex.hanisauland.display_lexicon;

import de.ralrorex.hanisauland.common.UseCase;
import de.ralrorex.hanisauland.handle_data.DatabaseManager;
import de.ralrorex.hanisauland.handle_data.lexicon.LexiconRepository;

import rx.Observable;

public class LexiconIntroUseCase extends UseCase {

    private LexiconRepository repository;

    public LexiconIntroUseCase(DatabaseManager databaseManager){
        repository = new LexiconRepository(databaseManager);
    }

    @Override
    protected Observable buildUseCaseObservable() {
        return Observable.just(repository.getCurrentIntroText());
    }
}
