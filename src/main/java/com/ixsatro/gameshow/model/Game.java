/*
 * One game from the server, with its id and cat_name, which is the name the lists display;
 * toString prints both fields.
 */
package com.ixsatro.gameshow.model;

public class Game {
    private long id;
    private String cat_name;

    public long getId() {
        return id;
    }

    public String getCat_name() {
        return cat_name;
    }

    @Override
    public String toString() {
        return "Game [id=" + id + ", cat_name=" + cat_name + "]";
    }
}
