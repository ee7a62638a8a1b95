/*
 * A server result whose data is a plain list of Tag items.
 */
package com.ixsatro.gameshow.http.rs;

import com.ixsatro.gameshow.model.Tag;

import java.util.ArrayList;

public class AddTagResult extends Result<ArrayList<Tag>> {
}
