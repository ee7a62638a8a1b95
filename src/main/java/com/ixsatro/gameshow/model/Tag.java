/*
 * A tag from the server identified by tid alone. Both equals and hashCode use only tid, so sets
 * and list lookups treat tags with the same tid but different names as one tag.
 */
package com.ixsatro.gameshow.model;

import java.io.Serializable;

public class Tag implements Serializable {
    private int tid;
    private String name;

    public int getTid() {
        return tid;
    }

    public String getName() {
        return name;
    }

    /** Two tags with the same tid are the same tag, e.g. a recommended tag and a search result. */
    @Override
    public boolean equals(Object o) {
        return o instanceof Tag && ((Tag) o).tid == tid;
    }

    @Override
    public int hashCode() {
        return tid;
    }
}
