package com.fenbeza.functions;

/**
 * An action without arguments, such as the one a Scope runs when it is cleared.
 */
public interface Action0 {
    void call();
}
