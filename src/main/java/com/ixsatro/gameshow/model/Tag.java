package com.ixsatro.gameshow.model;

public class Tag {
    private int tid;
    private String name;

    public int getTid() {
        return tid;
    }

    public String getName() {
        return name;
    }
}
