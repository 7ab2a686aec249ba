/*
 * Loads the dates of a month from a CalendarRepository built on the given DatabaseManager. execute
 * stores the date first and then hands the subscriber to the base UseCase, whose call into
 * buildUseCaseObservable reads that stored field.
 */
package de.ralrorex.hanisauland.display_calendar;

import de.ralrorex.hanisauland.common.UseCase;
import de.ralrorex.hanisauland.handle_data.DatabaseManager;
import de.ralrorex.hanisauland.handle_data.calendar.CalendarRepository;

import java.util.Date;

import rx.Observable;
import rx.Subscriber;

public class GetDatesByMonthUseCase extends UseCase {

    private final CalendarRepository repository;
    private Date currentDate;

    public GetDatesByMonthUseCase(DatabaseManager databaseManager) {
        this.repository = new CalendarRepository(databaseManager);
    }

    public void execute(Subscriber useCaseSubscriber, Date currentDate) {
        this.currentDate = currentDate;
        super.execute(useCaseSubscriber);
    }

    @Override
    protected Observable buildUseCaseObservable() {
        // The repository query runs while the observable is built, because Observable.just takes
        // the finished result rather than deferring the call.
        return Observable.just(repository.getDatesByMonth(currentDate));
    }

}
