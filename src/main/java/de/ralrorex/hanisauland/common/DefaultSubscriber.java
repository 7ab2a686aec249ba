package de.ralrorex.hanisauland.common;

import rx.Subscriber;

/**
 * Subscriber that does nothing by default, so subclasses override only the events they need. An
 * error is swallowed here, never rethrown.
 */
public class DefaultSubscriber<T> extends Subscriber<T> {

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
    }

    @Override
    public void onNext(T t) {
    }
}
