package com.ixsatro.gameshow.http;

import com.android.volley.n;
import com.android.volley.p;

/**
 * Matches every request; a() never returns false.
 */
class AcceptAllFilter implements p.a {

    @Override
    public boolean a(n<?> request) {
        return true;
    }

}
