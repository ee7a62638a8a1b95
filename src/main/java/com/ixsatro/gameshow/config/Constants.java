/*
 * Holds the version-check URL, built by appending /version to the shared API host.
 */
package com.ixsatro.gameshow.config;

public class Constants {
    /** Version check: answers an update_url when a newer version exists. */
    public static final String VERSION = com.ZaldaTo.common.Constants.API_HOST + "/version";
}
