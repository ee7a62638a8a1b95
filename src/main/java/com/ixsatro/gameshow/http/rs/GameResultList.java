/*
 * A server result holding one page of games. Its getters cover a missing data block by returning
 * null for the list and 0 for the count.
 */
package com.ixsatro.gameshow.http.rs;

import com.ixsatro.gameshow.model.Game;

import java.util.ArrayList;

public class GameResultList extends Result<ResultList<Game>> {

    public ArrayList<Game> getList() {
        return getResult_data() == null ? null : getResult_data().getResult();
    }

    public int getTotalCount() {
        return getResult_data() == null ? 0 : getResult_data().getTotal_count();
    }
}
