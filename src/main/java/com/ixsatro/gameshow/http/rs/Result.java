/*
 * Generic envelope for a server reply: an integer code, a payload of type T and a message string,
 * filled by JSON parsing or by the setters. isSuccess and isNetworkErr compare the code with
 * ResultCodes, and getMsg turns it into localized text.
 */
package com.ixsatro.gameshow.http.rs;

import android.content.Context;

import com.ixsatro.gameshow.http.ResultCodes;
import com.ixsatro.rectools.R;

import java.util.ArrayList;
import java.util.List;

public class Result<T> {
    private int result_code;

    private T result_data;

    private String result_mag;

    /**
     * Empty when the payload is null, a List of size zero, or a ResultList whose inner list is
     * null or empty; any other non-null payload counts as not empty.
     */
    public final boolean isEmpty() {
        T result_data = getResult_data();
        if (result_data == null) {
            return true;
        } else if (result_data instanceof List) {
            return ((List<?>) result_data).size() == 0;
        } else if (result_data instanceof ResultList) {
            ArrayList<?> list = ((ResultList<?>) result_data).getResult();
            return list == null || list.size() == 0;
        }
        return false;
    }

    public boolean isSuccess() {
        return result_code == ResultCodes.SUCCESS;
    }

    public boolean isNetworkErr() {
        return result_code == ResultCodes.NETWORK_ERROR;
    }

    public String getMsg(Context context) {
        if (context == null) {
            return null;
        }
        String msg;
        String errorCodeName = "code_" + result_code;
        int resId = context.getResources().getIdentifier(errorCodeName, "string", context.getPackageName());
        // getIdentifier returns 0 when no "code_<n>" string exists, so code 9999 without a
        // code_9999 resource falls back to code_500.
        if (resId > 0) {
            msg = String.format(context.getResources().getString(resId));
        } else {
            msg = context.getString(R.string.code_500);
        }
        return msg;
    }

    public int getResult_code() {
        return result_code;
    }

    public void setResult_code(int result_code) {
        this.result_code = result_code;
    }

    public T getResult_data() {
        return result_data;
    }

    public void setResult_data(T result_data) {
        this.result_data = result_data;
    }

    public String getResult_mag() {
        return result_mag;
    }

    public void setResult_mag(String result_mag) {
        this.result_mag = result_mag;
    }

    @Override
    public String toString() {
        return "Result [result_code=" + result_code + ", result_data="
                + result_data + ", result_mag=" + result_mag + "]";
    }
}
