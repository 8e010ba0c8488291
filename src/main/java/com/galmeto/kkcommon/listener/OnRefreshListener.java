/*
 * Single-method callback to request a refresh, so a lambda can implement it.
 */
package com.galmeto.kkcommon.listener;

public interface OnRefreshListener {

    public void onRefresh();
}
