/*
 * NONE is the state before the answer is known, so code should not treat it as either HASADD or
 * NOADD.
 */
package com.galmeto.meshow.room;

/**
 * Whether the room is in the user's subscriptions: not known yet, added, or not added.
 */
public enum AddState {
    NONE, HASADD, NOADD
}
