package com.trello.rxlifecycle;

import com.trello.rxlifecycle.internal.Preconditions;

import rx.Observable;

/**
 * Helper methods to bind an {@link Observable} to a lifecycle.
 */
public class RxLifecycle {

	/**
	 * Binds the given source to a lifecycle.
	 * <p>
	 * Once the lifecycle observable emits the given event, the source stops emitting.
	 *
	 * @param lifecycle the lifecycle event sequence
	 * @param event The event which should terminate the source
	 * @return a reusable {@link LifecycleTransformer} that terminates the source
	 * when the event occurs.
	 */
	public static <T, R> LifecycleTransformer<T> untilEvent(Observable<R> lifecycle, R event) {
		// Nulls are rejected here because equals and hashCode of the transformer dereference both
		// fields without checks.
		Preconditions.checkNotNull(lifecycle, "lifecycle == null");
		Preconditions.checkNotNull(event, "event == null");

		return new UntilEventTransformer<>(lifecycle, event);
	}
}
