/*
 * A server result whose data is one page of tags with a total count.
 */
package com.ixsatro.gameshow.http.rs;

import com.ixsatro.gameshow.model.Tag;

public class SearchTagResult extends Result<ResultList<Tag>> {
}
