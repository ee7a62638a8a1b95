/*
 * The version-check result, where update_url is the only field read from its data.
 */
package com.ixsatro.gameshow.http.rs;

public class VersionResult extends Result<VersionResult.Version> {

    public static class Version {
        private String update_url;

        public String getUpdate_url() {
            return update_url;
        }
    }
}
