/*
 * Marker type for an Observable transformer that keeps the item type T unchanged.
 */
package com.trello.rxlifecycle;

import rx.Observable;

public interface LifecycleTransformer<T> extends Observable.Transformer<T, T> {
}
