package com.fenbeza.poweroptional;

import com.fenbeza.functions.Action1;

/**
 * A value that may be absent. Callers hand it an action instead of checking for null themselves.
 */
public final class Optional<T> {

    private final T value;

    private Optional(T value) {
        this.value = value;
    }

    /**
     * A null value gives an empty optional.
     */
    public static <T> Optional<T> optionOf(T value) {
        return new Optional<>(value);
    }

    /**
     * Runs the action with the value, or does nothing when the value is absent.
     */
    public Optional<T> doIfPresent(Action1<T> action) {
        if (value != null) {
            action.call(value);
        }
        return this;
    }
}
