/*
 * Loads the dates of one day from a CalendarRepository built on the given DatabaseManager. execute
 * stores the day and then passes the subscriber to the base UseCase, which calls
 * buildUseCaseObservable. That method reads the stored field, so the date must be assigned before
 * super.execute runs.
 */
package de.ralrorex.hanisauland.display_calendar;

import de.ralrorex.hanisauland.common.UseCase;
import de.ralrorex.hanisauland.handle_data.DatabaseManager;
import de.ralrorex.hanisauland.handle_data.calendar.CalendarRepository;

import java.util.Date;

import rx.Observable;
import rx.Subscriber;

public class GetDatesByDayUseCase extends UseCase {

    private final CalendarRepository repository;
    private Date currentDate;

    public GetDatesByDayUseCase(DatabaseManager databaseManager) {
        this.repository = new CalendarRepository(databaseManager);
    }

    public void execute(Subscriber useCaseSubscriber, Date currentDate) {
        this.currentDate = currentDate;
        super.execute(useCaseSubscriber);
    }

    @Override
    protected Observable buildUseCaseObservable() {
        // Observable.just receives an already computed value, so the repository query runs each
        // time the observable is built, not when a subscriber subscribes.
        return Observable.just(repository.getDatesByDay(currentDate));
    }

}
