/*
 * One page of items plus the server's total count. Fields left out of the parsed JSON stay null
 * and 0.
 */
package com.ixsatro.gameshow.http.rs;

import java.util.ArrayList;

/**
 * A page of a list: its items and the total count on the server.
 */
public class ResultList<T> {
    private ArrayList<T> result;
    private int total_count;

    public ArrayList<T> getResult() {
        return result;
    }

    public int getTotal_count() {
        return total_count;
    }
}
