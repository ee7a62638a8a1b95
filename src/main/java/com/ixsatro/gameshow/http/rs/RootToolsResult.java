/*
 * Result whose payload is a list of RootTool entries.
 */
package com.ixsatro.gameshow.http.rs;

import java.util.ArrayList;

public class RootToolsResult extends Result<ArrayList<RootTool>> {
}
