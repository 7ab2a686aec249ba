/*
 * Fetches one details record by id from either the lexicon or the calendar repository, both built
 * on the same DatabaseManager. execute stores the id and the source flag, then lets the base
 * UseCase build and subscribe the observable, which reads those two fields.
 */
package de.ralrorex.hanisauland.display_calendar;

import de.ralrorex.hanisauland.common.UseCase;
import de.ralrorex.hanisauland.handle_data.DatabaseManager;
import de.ralrorex.hanisauland.handle_data.calendar.CalendarRepository;
import de.ralrorex.hanisauland.handle_data.lexicon.LexiconRepository;

import rx.Observable;
import rx.Subscriber;

public class GetDetailsUseCase extends UseCase {

    private CalendarRepository calendarRepository;
    private LexiconRepository lexiconRepository;

    private int detailsId;

    /**
     * True routes the lookup to LexiconRepository and false routes it to CalendarRepository.
     */
    private boolean isLexiconId;

    public GetDetailsUseCase(DatabaseManager databaseManager) {
        this.calendarRepository = new CalendarRepository(databaseManager);
        this.lexiconRepository = new LexiconRepository(databaseManager);
    }

    @Override
    protected Observable buildUseCaseObservable() {
        if (isLexiconId) {
            // Here the repository call sits inside map, so it runs when the id is emitted to a
            // subscriber, not when the observable is built.
            return Observable.just(detailsId).map(integer -> lexiconRepository.getDetails(integer));
        } else {
            return Observable.just(detailsId).map(integer -> calendarRepository.getDetails(integer));
        }
    }

    public void execute(int detailsId, boolean isLexiconId, Subscriber subscriber) {
        this.detailsId = detailsId;
        this.isLexiconId = isLexiconId;
        super.execute(subscriber);
    }
}
