/*
 * A generic wrapper for a server reply: a code, a message and a typed data payload, readable only
 * through getters.
 */
package com.ZaldaTo.common.utils;

/**
 * The server's answer: result_code 1 is success.
 */
public class Result<T> {
    private int result_code;
    private String result_mag;
    private T result_data;

    /**
     * Any code other than 1 counts as failure, including the default 0 of a Result whose fields
     * were never filled.
     */
    public boolean isSuccess() {
        return result_code == 1;
    }

    public int getResult_code() {
        return result_code;
    }

    public String getResult_mag() {
        return result_mag;
    }

    public T getResult_data() {
        return result_data;
    }
}
