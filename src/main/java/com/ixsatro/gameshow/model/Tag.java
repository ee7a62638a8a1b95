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
}
