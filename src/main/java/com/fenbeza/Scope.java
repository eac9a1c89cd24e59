/*
 * Wraps a serializable key as a scope identity and holds one clear callback. Two scopes made from
 * equal keys compare equal and hash alike, and a null key is allowed. subscribe replaces the
 * callback, and both clear and clearWithFinalAction run it.
 */
package com.fenbeza;

import com.fenbeza.functions.Action0;
import com.fenbeza.functions.Action1;
import com.fenbeza.poweroptional.Optional;

import java.io.Serializable;
import java.util.Map;

public final class Scope implements Serializable {

    private Serializable scopeObect;

    /**
     * Starts as a no-op, so calling clear before any subscribe does nothing.
     */
    private Action0 action = () -> {};

    private Scope(Serializable scopeObect) {
        this.scopeObect = scopeObect;
    }

    public static Scope scope(Serializable somePrimativeObject) {
        return new Scope(somePrimativeObject);
    }

    public void clear() {
        action.call();
    }

    public void clearWithFinalAction(Action1<Object> action) {
        try {
            // Hands every cached instance of this scope to the action
            Optional.optionOf(Shank.scopedCache.get(this))
            .doIfPresent(obj -> {
                // The casts expect three nested map levels below this scope's entry. A value of
                // any other shape throws ClassCastException.
                Map<?, ?> map = (Map<?, ?>) obj;
                for (Map.Entry<?, ?> entry : map.entrySet()) {
                    for (Map.Entry<?, ?> entry2 : ((Map<?, ?>) entry.getValue()).entrySet()) {
                        for (Map.Entry<?, ?> entry3 : ((Map<?, ?>) entry2.getValue()).entrySet()) {
                            action.call(entry3.getValue());
                        }
                    }
                }
            });
        }
        finally {
            // Runs in finally, so the subscribed callback fires even if the final action throws.
            this.action.call();
        }
    }

    void subscribe(Action0 action) {
        this.action = action;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        final Scope scope = (Scope) o;

        return !(scopeObect != null ? !scopeObect.equals(scope.scopeObect) : scope.scopeObect != null);

    }

    @Override
    public int hashCode() {
        return scopeObect != null ? scopeObect.hashCode() : 0;
    }
}
