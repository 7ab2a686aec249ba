/*
 * Downloads calendar changes since the last stored sync time, parses them into CalendarData,
 * upserts them and records the calendar sync as completed.
 */
package de.ralrorex.hanisauland.handle_data.calendar;

import de.ralrorex.hanisauland.common.UseCase;
import de.ralrorex.hanisauland.handle_data.DatabaseManager;
import de.ralrorex.hanisauland.handle_data.HTTPClient;
import de.ralrorex.hanisauland.handle_data.JsonWrapper;
import de.ralrorex.hanisauland.handle_data.calendar.models.CalendarData;
import de.ralrorex.hanisauland.handle_data.sync.SyncRepository;

import rx.Completable;
import rx.Observable;
import rx.exceptions.Exceptions;

public class SyncCalendarUseCase extends UseCase {

    CalendarRepository repository;
    SyncRepository syncRepository;

    public SyncCalendarUseCase(DatabaseManager databaseManager) {
        this.repository = new CalendarRepository(databaseManager);
        syncRepository = new SyncRepository(databaseManager);
    }

    @Override
    protected Observable buildUseCaseObservable() {

        // The timestamp is read when the observable is built, not when it is subscribed.
        return Observable.just(syncRepository.getTimeStamp(SyncRepository.APIS.CALENDAR))
                .map(lastChange -> {
                    try {
                        return HTTPClient.getInstance().getCalendarData(lastChange);
                    } catch (Exception e) {
                        // Wraps checked HTTP exceptions in an unchecked one so they reach the
                        // subscriber's onError.
                        throw Exceptions.propagate(e);
                    }
                })
                .map(inputStream -> Completable.create(completableSubscriber -> {
                    // Runs as soon as the Completable is subscribed below, so this map emits a
                    // Subscription rather than data. Unparseable input gives an empty list and
                    // inserts nothing.
                    repository.insertOrReplace(JsonWrapper.transformList(inputStream, CalendarData.class));
                    syncRepository.setSyncCompleted(SyncRepository.APIS.CALENDAR);
                }).subscribe());
    }

}
