/*
 * Fetches protagonist info for one comic id through its own ComicRepository. The id travels
 * through a field: execute stores it before delegating to UseCase.execute, so an observable built
 * afterwards queries that id. The query runs eagerly inside Observable.just.
 */
package de.ralrorex.hanisauland.display_comic;

import de.ralrorex.hanisauland.common.UseCase;
import de.ralrorex.hanisauland.handle_data.DatabaseManager;
import de.ralrorex.hanisauland.handle_data.comic.ComicRepository;

import rx.Observable;
import rx.Subscriber;

public class GetComicInfoUseCase extends UseCase {
        private int comicId;
        private final ComicRepository repository;

        public GetComicInfoUseCase(DatabaseManager db){
            repository = new ComicRepository(db);
        }

        @Override
        protected Observable buildUseCaseObservable() {
        return Observable.just(repository.getProtaginostInfo(comicId));

        }

        public void execute(int id, Subscriber UseCaseSubscriber){
            comicId=id;
            super.execute(UseCaseSubscriber);
        }

}
