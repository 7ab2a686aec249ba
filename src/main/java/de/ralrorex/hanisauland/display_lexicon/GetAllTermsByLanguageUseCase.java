/*
 * Emits every lexicon entry for one locale, read through a LexiconRepository built on the given
 * DatabaseManager.
 */
package de.ralrorex.hanisauland.display_lexicon;

import de.ralrorex.hanisauland.common.UseCase;
import de.ralrorex.hanisauland.handle_data.DatabaseManager;
import de.ralrorex.hanisauland.handle_data.lexicon.LexiconRepository;

import rx.Observable;

public class GetAllTermsByLanguageUseCase extends UseCase {

    private LexiconRepository repository;
    private String locale;

    public GetAllTermsByLanguageUseCase(String locale, DatabaseManager databaseManager) {
        this.locale = locale;
        repository = new LexiconRepository(databaseManager);
    }

    @Override protected Observable buildUseCaseObservable() {
        // Observable.just takes a finished value, so the repository is queried when this method
        // runs, not when someone subscribes; the list is emitted once.
        return Observable.just(repository.getAllLexiconEntries(locale));
    }
}
