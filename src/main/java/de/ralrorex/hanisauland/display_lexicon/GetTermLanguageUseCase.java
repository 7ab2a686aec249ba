/*
 * Emits the language string of one lexicon term, looked up by its id through a LexiconRepository.
 */
package de.ralrorex.hanisauland.display_lexicon;

import de.ralrorex.hanisauland.common.UseCase;
import de.ralrorex.hanisauland.handle_data.DatabaseManager;
import de.ralrorex.hanisauland.handle_data.lexicon.LexiconRepository;

import rx.Observable;

public class GetTermLanguageUseCase extends UseCase {

    private LexiconRepository repository;
    private final int termId;

    public GetTermLanguageUseCase(DatabaseManager databaseManager, int termId) {
        repository = new LexiconRepository(databaseManager);
        this.termId = termId;
    }

    @Override protected Observable buildUseCaseObservable() {
        // The repository is queried right here, and Observable.just then emits that one string to
        // the subscriber.
        return Observable.just(repository.getLanguageString(termId));
    }
}
