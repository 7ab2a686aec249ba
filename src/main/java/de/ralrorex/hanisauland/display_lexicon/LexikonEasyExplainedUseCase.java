/*
 * Wraps one easy-explained lookup as a use case. It keeps a repository over the given database
 * manager and the term id, and emits the lookup result as one item.
 */
package de.ralrorex.hanisauland.display_lexicon;

import de.ralrorex.hanisauland.common.UseCase;
import de.ralrorex.hanisauland.handle_data.DatabaseManager;
import de.ralrorex.hanisauland.handle_data.lexicon.LexiconRepository;

import rx.Observable;

public class LexikonEasyExplainedUseCase extends UseCase {

  private LexiconRepository repository;
  private int termId;

  public LexikonEasyExplainedUseCase(DatabaseManager databaseManager, int textId) {
    repository = new LexiconRepository(databaseManager);
    termId = textId;
  }

  @Override
  protected Observable buildUseCaseObservable() {
    // Observable.just takes a value that is already computed, so getEasyExplained runs when this
    // method builds the observable, not on each subscription.
    return Observable.just(repository.getEasyExplained(termId));
  }
}
