package com.fenbeza.functions;

/**
 * A factory function that takes one argument.
 */
public interface Func1<A, R> extends Function<R> {
    R call(A a);
}
