/*
 * Holds BaseReceiver objects in a SparseArray keyed by int, plus a registration flag that starts
 * false.
 */
package com.galmeto.receiveapi;

import android.util.SparseArray;

import com.galmeto.receiveapi.receivers.BaseReceiver;

public class ReceiverManager {
	SparseArray<BaseReceiver> receivers;
	
	boolean registered = false;
	
	public ReceiverManager(){
		this.receivers = new SparseArray<BaseReceiver>();
	}
	

}
