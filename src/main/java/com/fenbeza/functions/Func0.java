package com.fenbeza.functions;

/**
 * A factory function that takes no arguments.
 */
public interface Func0<R> extends Function<R> {
    R call();
}
