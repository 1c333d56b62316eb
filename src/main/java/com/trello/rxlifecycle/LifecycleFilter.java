/*
 * Keeps only the lifecycle emissions that equal the given event. equals is called on each emitted
 * value, so the lifecycle must not emit null.
 */
package com.trello.rxlifecycle;

import rx.Observable;
import rx.functions.Func1;

final class LifecycleFilter {

    static <T> Observable<T> filterEvent(Observable<T> lifecycle, final T event) {
        return lifecycle.filter(new Func1<T, Boolean>() {
            @Override public Boolean call(T ignored) {
                return ignored.equals(event);
            }
        });
    }
}
