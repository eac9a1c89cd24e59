package com.evtetra.tunemoji.extension;

/**
 * A value sent through LiveData that is to be acted on once: a screen observed again after a
 * configuration change must not show the same message or navigate twice. Java, so Kotlin callers
 * can read it both as getContentIfNotHandled() and as the property contentIfNotHandled.
 */
public class SingleEvent<T> {
    private final T content;
    private boolean handled = false;

    public SingleEvent(T content) {
        this.content = content;
    }

    /**
     * The content the first time it is asked for, null on every later call.
     */
    public T getContentIfNotHandled() {
        if (handled) {
            return null;
        }
        handled = true;
        return content;
    }
}
