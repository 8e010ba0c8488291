/*
 * Sends request strings over the PomeloSocket. A null request or socket drops the call silently. A
 * send on an unconnected socket is reported to the listener as error code 101, together with the
 * request's MsgTag.
 */
package com.galmeto.basic.ws.socket;

import android.content.Context;
import android.os.Process;

import com.galmeto.basic.ws.parser.BaseParser;
import com.galmeto.basic.ws.util.Logs;

import org.java_websocket.exceptions.WebsocketNotConnectedException;
import org.json.JSONException;
import org.json.JSONObject;

public class PomeloMessageOutThread extends PomeloMessageThread {

	private PomeloSocket socket;
	private IPomeloMessageListener listener;
	private Context context;

	public PomeloMessageOutThread(Context context, IPomeloMessageListener listener, PomeloSocket socket) {
		super();
		tag = "PomeloMessageOutThread";
		this.socket = socket;
		this.listener = listener;
		this.context = context;
	}

	@Override
	protected void doTask(String request) {
		Logs.d(tag, "doTask->" + request);

		if (request == null) {
			return;
		}
		if (socket == null) {
			return;
		}

		// Lowers the priority of whichever thread called submit.
		Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);

        try {
            socket.send(request);
		} catch (WebsocketNotConnectedException e) {
			e.printStackTrace();
			if (listener != null) {

				JSONObject json = null;
				try {
					json = new JSONObject(request);
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				// Text that isn't valid JSON leaves json null, so the reported request type is -1.
				listener.onSendFailed(101, BaseParser.parseMsgTag(json));
			}

		}
	}


}
