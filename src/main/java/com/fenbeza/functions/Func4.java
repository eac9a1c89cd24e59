package com.fenbeza.functions;

/**
 * A factory function that takes four arguments.
 */
public interface Func4<A, B, C, D, R> extends Function<R> {
    R call(A a, B b, C c, D d);
}
