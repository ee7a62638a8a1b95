/*
 * A server result whose data has no fixed type and is read as a plain Object.
 */
package com.ixsatro.gameshow.http.rs;

public class SimpleResult extends Result<Object> {
}
