package com.fenbeza.functions;

/**
 * An action that takes one value, such as the final action a Scope hands each cached instance to.
 */
public interface Action1<T> {
    void call(T t);
}
