package com.fenbeza.functions;

/**
 * A factory function that takes three arguments.
 */
public interface Func3<A, B, C, R> extends Function<R> {
    R call(A a, B b, C c);
}
