/*
 * Loads every comic through a ComicRepository built over the given database. Observable.just calls
 * getAllComics when the observable is built and emits the whole result as a single item.
 */
package de.ralrorex.hanisauland.display_comic;

import de.ralrorex.hanisauland.common.UseCase;
import de.ralrorex.hanisauland.handle_data.DatabaseManager;
import de.ralrorex.hanisauland.handle_data.comic.ComicRepository;

import rx.Observable;

public class GetAllComicsUseCase extends UseCase {
    private final ComicRepository repository;

    public GetAllComicsUseCase(DatabaseManager db){
        repository = new ComicRepository(db);
    }

    @Override
    protected Observable buildUseCaseObservable() {
        return Observable.just(repository.getAllComics());
    }

}
