/*
 * Loads all panels of one comic from the repository as a single emission for a subscriber. execute
 * stores the comic id first because buildUseCaseObservable reads it when the base execute runs.
 */
package de.ralrorex.hanisauland.display_comic.stripe;

import de.ralrorex.hanisauland.common.UseCase;
import de.ralrorex.hanisauland.handle_data.DatabaseManager;
import de.ralrorex.hanisauland.handle_data.comic.ComicRepository;

import rx.Observable;
import rx.Subscriber;

public class GetComicPanelsUseCase extends UseCase {

    private final ComicRepository repository;
    private int comicId;

    public GetComicPanelsUseCase(DatabaseManager databaseManager) {
        repository = new ComicRepository(databaseManager);
    }


    @Override
    protected Observable buildUseCaseObservable() {
        // Observable.just takes a finished value, so the repository query runs when the observable
        // is built.
        return Observable.just(repository.getAllComicPanelsById(comicId));
    }

    public void execute(int comicId, Subscriber subscriber) {
        this.comicId = comicId;
        super.execute(subscriber);
    }
}
