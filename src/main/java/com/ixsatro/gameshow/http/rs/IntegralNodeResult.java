/*
 * Holds the granted points one level down, under an integral field, inside a result's data.
 */
package com.ixsatro.gameshow.http.rs;

/**
 * Result data that carries the points the server granted.
 */
public class IntegralNodeResult<T> {
    private T integral;

    public T getIntegral() {
        return integral;
    }
}
