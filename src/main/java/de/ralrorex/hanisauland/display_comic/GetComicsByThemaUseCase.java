/*
 * Fetches the comics of one theme through its own ComicRepository, with the theme name passed
 * through a field. execute overwrites filter before calling UseCase.execute, so a later build
 * reads that name. The query runs eagerly inside Observable.just and its result is emitted as one
 * item.
 */
package de.ralrorex.hanisauland.display_comic;

import de.ralrorex.hanisauland.common.UseCase;
import de.ralrorex.hanisauland.handle_data.DatabaseManager;
import de.ralrorex.hanisauland.handle_data.comic.ComicRepository;

import rx.Observable;
import rx.Subscriber;

public class GetComicsByThemaUseCase extends UseCase {
        private String filter = "";
        private final ComicRepository repository;

        public GetComicsByThemaUseCase(DatabaseManager db){
            repository = new ComicRepository(db);
        }

        @Override
        protected Observable buildUseCaseObservable() {
            return Observable.just(repository.getAllComicsByTheme(filter));

        }

        public void execute(String name, Subscriber UseCaseSubscriber){
            filter=name;
            super.execute(UseCaseSubscriber);
        }

}
