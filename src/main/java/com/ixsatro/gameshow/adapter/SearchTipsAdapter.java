/*
 * Reuses SelectGamesAdapter for the hot games grid, passing a null context, which that constructor
 * ignores; setGames replaces the whole list.
 */
package com.ixsatro.gameshow.adapter;

import com.ixsatro.gameshow.model.Game;

import java.util.ArrayList;

/**
 * The hot games grid: one name per cell, like the search results.
 */
public class SearchTipsAdapter extends SelectGamesAdapter {

    public SearchTipsAdapter() {
        super(null);
    }

    public void setGames(ArrayList<Game> games) {
        setData(games);
    }
}
