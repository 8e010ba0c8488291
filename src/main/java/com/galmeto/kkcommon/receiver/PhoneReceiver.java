/*
 * Turns connectivity-change broadcasts into an immediate internal message that carries the current
 * network status from Util.getNetworkStatus. Other actions are only logged.
 */
package com.galmeto.kkcommon.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.galmeto.kkcommon.sns.httpnew.HttpMessageDump;
import com.galmeto.kkcommon.util.Log;
import com.galmeto.kkcommon.util.Util;

public class PhoneReceiver extends BroadcastReceiver {

	public static final String TAG = PhoneReceiver.class.getSimpleName();

	private void sendNetState(int state){
		// The status integer goes out as the single element of the message argument array.
		HttpMessageDump.getInstance().sendImmediate(-65419, new Integer[]{ state });
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.logNetwork(TAG, "receive action = " + intent.getAction());
		String action = intent.getAction();
		if (action.equals("android.net.conn.CONNECTIVITY_CHANGE")) {
			int netState = Util.getNetworkStatus(context);
			Log.logNetwork(TAG,"netState change : "+netState);
			sendNetState(netState);
		}
	}

}
