/*
 * A checked exception that carries only a message and no cause.
 */
package com.ZaldaTo.common;

public class RecException extends Exception {
    public RecException(String message) {
        super(message);
    }
}
