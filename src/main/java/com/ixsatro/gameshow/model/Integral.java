/*
 * Read-only points data from the server. It is Serializable, so it can travel in an Intent or a
 * Bundle, and is_promote is kept as an int.
 */
package com.ixsatro.gameshow.model;

import java.io.Serializable;

/**
 * Points granted for an action: the reward text and whether the user was promoted.
 */
public class Integral implements Serializable {
    private String reward_info;
    private int is_promote;
    private String promote_tip;

    public String getReward_info() {
        return reward_info;
    }

    public int getIs_promote() {
        return is_promote;
    }

    public String getPromote_tip() {
        return promote_tip;
    }
}
