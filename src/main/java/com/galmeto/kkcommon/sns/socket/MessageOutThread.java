/*
 * Sends outgoing text through a MeShowSocket and reports a failed send to a RoomMessageListener.
 * The inherited submit calls doTask directly, so sending runs on the thread that calls submit.
 * After onStop drops the socket, context and listener, later messages are ignored.
 */
package com.galmeto.kkcommon.sns.socket;

import android.content.Context;
import android.os.Process;

import com.galmeto.kkcommon.sns.socket.parser.SocketBaseParser;
import com.galmeto.kkcommon.util.Log;

import org.java_websocket.exceptions.WebsocketNotConnectedException;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageOutThread extends MessageThread {
	private MeShowSocket socket;
	private RoomMessageListener listener;
	private Context context;
	
	public MessageOutThread(Context context, RoomMessageListener listener, MeShowSocket socket) {
		name = "MessageOutThread";
		this.socket = socket;
		this.listener = listener;
		this.context = context;
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		socket = null;
		context = null;
		listener = null;
	}

	@Override
	protected void doTask(String msgOut) {
		Log.logTaskMessage(name, "doTask->msgOut "+msgOut);
		if (msgOut == null || socket == null)
			return;

		// This lowers the priority of the calling thread, which, given submit, is the caller's
		// own.
		Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);

		try {			
			socket.send(msgOut);
		}catch(WebsocketNotConnectedException e1){
			e1.printStackTrace();
			Log.logNetwork("hsw", "10010299 msgOut exception "+e1);
			if (listener != null) {
				JSONObject json = null;
				try {
					json = new JSONObject(msgOut);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// 101 reports a message that could not be sent
				listener.onVolumeChanged(101, SocketBaseParser.getMsgTag(json));
			}
		}
	}

}
