package com.galmeto.kkcommon.listener;

/**
 * Marker interface with no methods.
 */
public interface OnActivityStateListener {

}
