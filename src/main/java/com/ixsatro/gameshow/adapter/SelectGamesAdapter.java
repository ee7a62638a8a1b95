/*
 * Keeps its own list of Game items, which setData replaces and addData extends, and notifies the
 * view after each change. Each row is a plain TextView showing the game's cat_name.
 */
package com.ixsatro.gameshow.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixsatro.gameshow.model.Game;

import java.util.ArrayList;

/**
 * Search results, page by page: setData starts over, addData appends the next page.
 */
public class SelectGamesAdapter extends BaseAdapter {
    private final ArrayList<Game> games = new ArrayList<Game>();

    public SelectGamesAdapter(Context context) {
    }

    /**
     * Because the list is cleared first, setData(null) leaves it empty.
     */
    public void setData(ArrayList<Game> data) {
        games.clear();
        addData(data);
    }

    public void addData(ArrayList<Game> data) {
        if (data != null) {
            games.addAll(data);
        }
        // Notifies even when data is null, so the view redraws either way.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return games.size();
    }

    @Override
    public Game getItem(int position) {
        return games.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The padding is 24 raw pixels, not dp.
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
        view.setPadding(24, 24, 24, 24);
        view.setText(getItem(position).getCat_name());
        return view;
    }
}
