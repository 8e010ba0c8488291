/*
 * WebSocket client that runs a package protocol on top of plain frames. When the connection opens,
 * it sends a JSON handshake carrying the locally stored proto version, or "0" if none is stored.
 * The server's binary reply is decoded here, and once it is handled the listener's onOpen fires.
 * Later binary packages are split by type into handshake, text, heartbeat setup and
 * protobuf-encoded messages, and each decoded string reaches the listener as text. Pong frames
 * feed the heartbeat manager, whose timeout closes the socket and releases it.
 */
package com.galmeto.basic.ws.socket;

import android.content.Context;
import android.text.TextUtils;

import com.galmeto.basic.pomelo.exception.PomeloException;
import com.galmeto.basic.pomelo.mgr.HeartBeatEvent;
import com.galmeto.basic.pomelo.mgr.HeartBeatMgr;
import com.galmeto.basic.pomelo.protobuf.ProtoBuf;
import com.galmeto.basic.pomelo.protocol.PomeloMessage;
import com.galmeto.basic.pomelo.protocol.PomeloPackage;
import com.galmeto.basic.pomelo.utils.json.JSONException;
import com.galmeto.basic.pomelo.utils.json.JSONObject;
import com.galmeto.basic.ws.util.FileUtil;
import com.galmeto.basic.ws.util.Logs;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.nio.ByteBuffer;

import org.java_websocket.WebSocket;
import org.java_websocket.client.WebSocketClient;
import org.java_websocket.framing.Framedata;
import org.java_websocket.handshake.ServerHandshake;

public class PomeloSocket extends WebSocketClient implements HeartBeatEvent {

    private IPomeloSocketListener listener;


    private Context context;

    private HeartBeatMgr heartBeatMgr;
    private FileUtil fileUtil;

    private String logTag;

    protected PomeloSocket(URI serverUri, Context context, IPomeloSocketListener listener) {
        super(serverUri);
        this.context = context;
        this.listener = listener;
        this.fileUtil = new FileUtil();
    }

    private void loadLocalProtos() {
        String localProtosConfig = fileUtil.readProtos(context);
        if (TextUtils.isEmpty(localProtosConfig)) {// 本地无proto文件
            sendHandshake("0");
        } else {
            // The version is sent before the stored protos are installed; if parsing or the
            // version lookup throws, no handshake is sent at all.
            try {
                JSONObject localVersionInfo = new JSONObject(localProtosConfig);
                sendHandshake(localVersionInfo.getString("version"));
                ProtoBuf.getInstance().setDecodeProtos(localVersionInfo.getJSONObject("protos"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    public void onClose(int code, String reason, boolean remote) {
        if (listener != null) {
            listener.onClose(code, reason, remote);
        }
    }

    @Override
    public void onError(Exception e) {
        if (listener != null) {
            listener.onError(e);
        }
    }

    @Override
    public void onMessage(String s) {
        Logs.i(logTag, "文本帧-->" + s);
        if (listener != null) {
            listener.onMessage(s);
        }
    }

    @Override
    public void onOpen(ServerHandshake serverHandshake) {
        loadLocalProtos();
    }

    // 将收到的帧原样发送出去
    @Override
    public void onWebsocketPing(WebSocket conn, Framedata f) {
        // Sends back the received frame itself; sendPing also routes here, so local pings go out
        // the same way.
        sendFrame(f);
        Logs.d(logTag + "-->PING", f.toString());
    }

    /**
     * Needs heartBeatMgr, which exists only after a type 3 package has arrived.
     */
    @Override
    public void onWebsocketPong(WebSocket conn, Framedata f) {
        // 当本地发起ping的时候收到服务器的pong会触发
        heartBeatMgr.onPong();
        Logs.d(logTag + "-->PONG", f.toString());
    }

    // 通过onWebsocketPing发送该帧
    @Override
    public void sendPing(Framedata f) {
        onWebsocketPing(this, f);
    }


    // 收到二进制帧进入此回调
    @Override
    public void onMessage(ByteBuffer bytes) {
        try {
            PomeloPackage.Package pack = PomeloPackage.decode(bytes.array());
            Logs.i(logTag, "type->" + pack.getType());
            String showLog = null;
            // The package type picks the handling: 1 is the handshake reply, 2 is plain UTF-8
            // text, 3 is heartbeat setup and 4 is a routed protobuf message. Any other type is
            // only logged, with a null body.
            switch (pack.getType()) {
                case 1:
                    showLog = new String(pack.getBody(), "utf-8");
                    handleHandshakeResponse(showLog);
                    break;
                case 2:
                    showLog = new String(pack.getBody(), "utf-8");
                    if (listener != null) {
                        listener.onMessage(showLog);
                    }
                    break;
                case 3:
                    showLog = new String(pack.getBody(), "utf-8");
                    // Each type 3 package replaces the heartbeat manager with one built from its
                    // body.
                    heartBeatMgr = new HeartBeatMgr(showLog, this);
                    break;
                case 4:
                    PomeloMessage.Message msg = PomeloMessage.decode(pack.getBody());
                    // Decodes the body with the installed protos under the message's route.
                    showLog = ProtoBuf.getInstance().decode(msg.getRoute(), msg.getBody());
                    if (listener != null) {
                        listener.onMessage(showLog);
                    }
                    break;
            }
            Logs.i(logTag, "Binary帧-->" + showLog);
        } catch (PomeloException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

    }


    private void handleHandshakeResponse(String msg) {
        Logs.i(logTag, msg);
        try {
            JSONObject shaker = new JSONObject(msg);
            // Protos are installed and saved only for code 200 with a protos field, but the
            // listener's onOpen still runs when the code is not 200.
            if (shaker.optInt("code") == 200) {
                if (shaker.has("protos")) {
                    ProtoBuf.getInstance().setDecodeProtos(shaker.getJSONObject("protos"));
                    fileUtil.saveProtos(msg);
                }
            }
            if (listener != null) {
                listener.onOpen();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // A reply that is not JSON closes the connection and reports the error instead of
            // opening.
            close();
            if (listener != null) {
                listener.onError(e);
            }
        }
    }

    private void sendHandshake(String version) {
        JSONObject handshake = new JSONObject();
        try {
            // With no stored protos, this sends MsgTag 10020100 and version "0".
            handshake.put("MsgTag", 10020100);
            handshake.put("version", version);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Logs.i(logTag, "handshake-->" + handshake.toString());
        send(handshake.toString());
    }

    /**
     * Dropping the listener stops later events from being forwarded.
     */
    public void release() {
        if (listener != null) {
            listener = null;
        }
        if (heartBeatMgr != null) {
            heartBeatMgr.stop();
        }
    }

    @Override
    public void onHeartBeatTimeout() {
        Logs.d(logTag, "onPongTimeOut");
        close();
        release();
    }
}
