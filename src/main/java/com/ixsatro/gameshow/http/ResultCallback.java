/*
 * Callback handed one result object when a request finishes.
 */
package com.ixsatro.gameshow.http;

public interface ResultCallback<T> {
    void onResult(T result);
}
