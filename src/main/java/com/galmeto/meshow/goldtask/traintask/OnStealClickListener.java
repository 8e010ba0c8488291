/*
 * Callback that receives the uid and nickname of the user chosen for a steal.
 */
package com.galmeto.meshow.goldtask.traintask;

public interface OnStealClickListener {
    void onSteal(long uid, String nickName);
}
