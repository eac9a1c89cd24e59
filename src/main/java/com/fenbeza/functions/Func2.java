package com.fenbeza.functions;

/**
 * A factory function that takes two arguments.
 */
public interface Func2<A, B, R> extends Function<R> {
    R call(A a, B b);
}
