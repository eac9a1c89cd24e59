/*
 * Unchecked exception that carries only a message, so callers need not declare it.
 */
package com.fenbeza;

class NoFactoryException extends RuntimeException {
    public NoFactoryException(String message) {
        super(message);
    }
}
