/*
 * Ends an upstream Observable the first time the lifecycle emits a value equal to the bound event.
 * It does this by applying takeUntil with the lifecycle filtered to that event. equals and
 * hashCode compare the lifecycle and the event, so two transformers built from the same pair are
 * equal.
 */
package com.trello.rxlifecycle;

import rx.Observable;

final class UntilEventTransformer<T, R> implements LifecycleTransformer<T> {
	final Observable<R> lifecycle;

	final R event;

	public UntilEventTransformer(Observable<R> lifecycle, R event) {
		this.lifecycle = lifecycle;
		this.event = event;
	}


	/**
	 * Ends the upstream once the lifecycle emits the bound event.
	 */
	@Override public Observable<T> call(Observable<T> upstream) {
		// Lifecycle emissions of other events are filtered out, so only the first matching
		// emission completes the upstream.
		return upstream.takeUntil(LifecycleFilter.filterEvent(lifecycle, event));
	}

	@Override public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;

		UntilEventTransformer that = (UntilEventTransformer) o;

		return lifecycle.equals(that.lifecycle) && event.equals(that.event);
	}

	@Override public int hashCode() {
		int result = lifecycle.hashCode();
		// The two hashes are combined with the usual factor of 31, which matches the fields that
		// equals compares.
		result = 31 * result + event.hashCode();
		return result;
	}

	@Override public String toString() {
		return "UntilEventObservableTransformer{" +
				"lifecycle=" + lifecycle +
				", event=" + event +
				'}';
	}
}
