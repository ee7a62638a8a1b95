package com.ixsatro.gameshow.http;

import com.android.volley.Request;
import com.android.volley.RequestQueue;

/**
 * Matches every request; apply() never returns false.
 */
class AcceptAllFilter implements RequestQueue.RequestFilter {

    @Override
    public boolean apply(Request<?> request) {
        return true;
    }

}
