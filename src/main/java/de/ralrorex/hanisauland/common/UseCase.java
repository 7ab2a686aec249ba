package de.ralrorex.hanisauland.common;

import android.util.Log;

import rx.Observable;
import rx.Scheduler;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.Subscriptions;

/**
 * Abstract class for a {@link UseCase} that returns an instance of a {@link Observable}.
 */
public abstract class UseCase {

  private final Scheduler threadExecutor;
  private final Scheduler postExecutionThread;

  /**
   * Starts as an empty subscription so unsubscribe() never meets null before the first execute().
   */
  private Subscription subscription = Subscriptions.empty();

  protected UseCase() {
    this.threadExecutor = Schedulers.io();
    this.postExecutionThread = AndroidSchedulers.mainThread();
  }

  /**
   * Builds an {@link rx.Observable} which will be used when executing the current{@link UseCase}.
   */
  protected abstract Observable buildUseCaseObservable();

  /**
   * Executes the current use case.
   *
   * @param UseCaseSubscriber The guy who will be listen to the observable build with {@link #buildUseCaseObservable()}.
   */
  public void execute(Subscriber UseCaseSubscriber) {
    // Work runs on the io scheduler and results arrive on the Android main thread, so the
    // subscriber may touch views. Each call replaces the stored subscription and does not
    // unsubscribe the previous one.
    this.subscription = this.buildUseCaseObservable()
        .subscribeOn(threadExecutor)
        .observeOn(postExecutionThread)
        .subscribe(UseCaseSubscriber);
  }

  /**
   * Unsubscribes from current {@link Subscription}.
   */
  public void unsubscribe() {
    // The guard skips unsubscribing again when the subscription has already ended.
    if (!subscription.isUnsubscribed()) {
      subscription.unsubscribe();
    }
  }

  protected Observable logPerformanceTime(Observable datasourceobservable) {
    // Time is taken when this method is called, not when the observable is subscribed.
    final long time = System.currentTimeMillis();
    return datasourceobservable.doOnNext(new Action1() {
        @Override
        public void call(Object o) {
            Log.d("MY USECASE", "Finished in " + (System.currentTimeMillis() - time));
        }
    });
  }

}
