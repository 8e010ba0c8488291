/*
 * Wraps one Intent, created empty in the constructor and kept private.
 */
package com.galmeto.receiveapi;

import android.content.Intent;

public class BroadcastIntentBuilder {
	private Intent intent;
	
	public BroadcastIntentBuilder(){
		intent = new Intent();
	}
	
}
