/*
 * Re-exports the shared API host under this app's constants package.
 */
package com.ixsatro.gameshow.constants;

import com.ZaldaTo.common.Constants;

public class ApiConstants {
    public static final String API_HOST = Constants.API_HOST;
}
