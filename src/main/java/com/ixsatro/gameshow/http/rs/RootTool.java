/*
 * Plain data holder with a name, a download address and an image field, each with a getter and
 * setter; the no-argument constructor leaves all three null.
 */
package com.ixsatro.gameshow.http.rs;

public class RootTool {
    private String tool_name;

    private String download_url;

    private String root_img;

    public RootTool() {
    }

    public String getTool_name() {
        return tool_name;
    }

    public void setTool_name(String tool_name) {
        this.tool_name = tool_name;
    }

    public String getDownload_url() {
        return download_url;
    }

    public void setDownload_url(String download_url) {
        this.download_url = download_url;
    }

    public String getRoot_img() {
        return root_img;
    }

    public void setRoot_img(String root_img) {
        this.root_img = root_img;
    }

    @Override
    public String toString() {
        return "RootTool [tool_name=" + tool_name + ", download_url="
                + download_url + ", root_img=" + root_img + "]";
    }
}
