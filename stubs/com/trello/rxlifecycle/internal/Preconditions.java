// Stand-in for com.trello.rxlifecycle.internal.Preconditions (rxlifecycle 1.0): the real jar also
// carries RxLifecycle/LifecycleTransformer with another API than the tree's own copies.
package com.trello.rxlifecycle.internal;

public final class Preconditions {

    private Preconditions() {
    }

    public static <T> T checkNotNull(T value, String message) {
        if (value == null) {
            throw new NullPointerException(message);
        }
        return value;
    }
}
