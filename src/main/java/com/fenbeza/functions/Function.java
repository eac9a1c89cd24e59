package com.fenbeza.functions;

/**
 * Marks every factory function, whatever its number of arguments, so Shank can keep them in one
 * register keyed by the type they make.
 */
public interface Function<R> {
}
