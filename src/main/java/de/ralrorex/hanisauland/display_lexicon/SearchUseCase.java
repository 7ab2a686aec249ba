/*
 * Searches the lexicon for a query that is split into pieces. The query is cut at each punctuation
 * character, and each piece is looked up in the given locale, one emitted result per piece.
 */
package de.ralrorex.hanisauland.display_lexicon;

import de.ralrorex.hanisauland.common.UseCase;
import de.ralrorex.hanisauland.handle_data.DatabaseManager;
import de.ralrorex.hanisauland.handle_data.lexicon.LexiconRepository;

import rx.Observable;

public class SearchUseCase extends UseCase {

  private LexiconRepository repository;
  private String locale;
  private String searchString;

  public SearchUseCase(String locale, String searchString, DatabaseManager databaseManager) {
    this.locale = locale;
    this.searchString = searchString;
    repository = new LexiconRepository(databaseManager);
  }

  @Override
  protected Observable buildUseCaseObservable() {
    // For example, "a,b" gives "a" and "b" and so two results. String.split drops trailing empty
    // pieces, so "a," gives only "a".
    return Observable
        .from(searchString.split("\\p{Punct}"))
        .flatMap(s -> Observable.just(repository.getLexiconEntries(locale, s)));
  }
}
