/*
 * Runs one room's WebSocket. connect opens a socket, using TLS for wss URLs, and on open its
 * listener starts an inbound and an outbound message thread, queues the enter-room message and
 * starts a repeating heart beat. Incoming frames go to the inbound thread, and sendMessage queues
 * text on the outbound thread; before the socket opens or after release, both paths only log.
 * Errors, set-up failures and remote or abnormal closes go to the RoomMessageListener, with
 * ErrorType codes passed through onVolumeChanged. release and disconnect tear down the timer,
 * threads and cache, and reconnect reuses the last URL.
 */
package com.galmeto.kkcommon.sns.socket;

import android.content.Context;
import android.text.TextUtils;

import com.galmeto.kkcommon.CommonSetting;
import com.galmeto.kkcommon.room.RoomTestLog;
import com.galmeto.kkcommon.util.Log;

import java.lang.ref.WeakReference;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.Timer;
import java.util.TimerTask;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

///普通消息收发处理

///1.连接上
///加入房间
///准备收发消息
///2. 发消息处理

public class SocketMsgInOut {

      protected Context context;

      protected String tag = SocketMsgInOut.class.getSimpleName();

      public MessageInThread msgInThread = null;
      protected MessageOutThread msgOutThread = null;
      protected MeShowSocket socket = null;
      protected RoomMessageListener roomListener;
      private String lastUrl;
      private long roomId;
      private int roomSource;

      /**
       * Heart beat period in milliseconds: 30,000, so one beat every 30 seconds.
       */
      private final long timeout = 30 * 1000;

      protected Timer heartBeatTimer;
      private TimerTask heartBeatTask;
      SocketState stateListener;

      public enum CONNECT_STATE {
      	CONNECTING, CONNECTED, CLOSED, NONE, RELEASE
    }
      protected CONNECT_STATE connectState = CONNECT_STATE.NONE;

      public interface SocketState{
            void  onConnected();
      }

      public boolean isConnected(){
            return connected;
      }

      boolean connecting = false;
      public boolean connected = false;


      /**
       * The connecting flag makes a repeated or nested call return at once. It is cleared at the
       * end even when set-up throws, since both catches fall through to it. Calling release first
       * stops the old heart beat and threads and leaves the state as RELEASE until the new socket
       * starts.
       */
      public void connect(String url, boolean ignoreEnterRoomBroadcast) {
            if (connecting) {
                  return;
            }
            connecting = true;

            this.ignoreEnterRoomBroadcast = ignoreEnterRoomBroadcast;

            release();

            if (socket != null) {
                  socket.release();
            }
            socket = null;

      	     this.lastUrl = url;
            Log.logInfo(tag, "initConnection " + url);
            roomListener.onReconnect();

            try {
                  socket = new MeShowSocket(url, 20 * 1000);
                  Log.logInfo(tag, "==========1202 connecting..." + url);

                  socket.setListener(listener);
                  // Only the URL scheme is checked; ws and other schemes keep the socket's default
                  // transport.
                  if (TextUtils.equals("wss", new URI(url).getScheme())) {
                        final SSLContext ctx = SSLContext.getInstance("TLS");
                        // Null key managers, trust managers and random source make the TLS context
                        // use the platform defaults.
                        ctx.init(null, null, null);
                        final SSLSocketFactory sslFactory = ctx.getSocketFactory();
                        socket.setSocket(sslFactory.createSocket());
                        Log.logInfo(tag, "==========1202 it's wss...");
                  }
                  socket.connect();
                  // CONNECTING is set only when socket.connect returns normally; on failure the
                  // state stays RELEASE.
                  connectState = CONNECT_STATE.CONNECTING;
            } catch (URISyntaxException e) {
                  e.printStackTrace();
                  roomListener.onVolumeChanged(ErrorType.INIT_ERROR, -1);
            } catch (Exception e) {
                  e.printStackTrace();
                  roomListener.onVolumeChanged(ErrorType.INIT_ERROR, -1);
            }
            connecting = false;
      }

      boolean ignoreEnterRoomBroadcast = false;

      private IWebSocketListener listener = new IWebSocketListener() {


            @Override
            public void onOpen() {
                  Log.logTaskMessage(tag, "==========1202 onOpen");
                  connectState = CONNECT_STATE.CONNECTED;
                  msgInThread = new MessageInThread(context, roomListener);
                  msgInThread.setName("MessageInThread:" + roomId);
                  // onConnected runs before msgOutThread exists, so a sendMessage made from inside
                  // it is only logged.
                  if(stateListener != null){
                        stateListener.onConnected();
                  }
                  msgOutThread = new MessageOutThread(context, roomListener, socket);
                  msgOutThread.setName("MessageOutThread:" + roomId);

                  roomListener.onBoolChanged(ignoreEnterRoomBroadcast);

                  // A room id of 0 or less opens the socket without entering a room.
                  if(roomId > 0){
                        String enterRoom = SocketMessagFormer.buildEnterRoomMessage(roomId, roomSource, ignoreEnterRoomBroadcast ? 1 : 0);
                        msgOutThread.submit(enterRoom);
                  }
                  // The first heart beat message is send immediately when entering the room
                  if (!isConnected() && heartBeatTimer == null) {
                        heartBeatTimer = new Timer();
                        heartBeatTask = new HeartBeatTimerTask(msgOutThread);
                        heartBeatTimer.schedule(heartBeatTask, 0, timeout);
                  }
                  
                  
                  
            }

            @Override
            public void onMessage(String message) {
                  // Frames that arrive before onOpen or after release find no inbound thread and
                  // are only logged.
                  if (msgInThread != null) {
                        msgInThread.submit(message);
                  }
                  else {
                        Log.logWarning(tag, "mMsgInThread null");
                  }
            }

            @Override
            public void onClose(int code, String reason, boolean remote) {
                  connectState = CONNECT_STATE.CLOSED;
            		if (msgInThread != null) 
            			msgInThread.setConnectState(connectState);
                  Log.logWarning(tag, "llll 918918onClose->(" + code + "," + reason + "," + remote + ")");
                  if (CommonSetting.getInstance().isShowRoomSocketError()) {
                		  RoomTestLog.appendLog("Socket onClose->(code = " + code + ",reason = " + reason + ",remote = " + remote + ")");
                	  }
                  // A normal local close (code 1000) is not reported as an error
                  if (remote || code != 1000) {
                        roomListener.onVolumeChanged(ErrorType.LOGOUT, -1);
                  }
            }

            @Override
            public void onError(Exception ex) {
                  Log.logWarning(tag, "onError:" + ex);
                  if (CommonSetting.getInstance().isShowRoomSocketError()) {
	                  RoomTestLog.appendLog("Socket onError->(ex = " + ex + ")");
	              }
                  roomListener.onError(ex);
            }
      };


      protected SocketMsgInOut() {

      }

      public SocketMsgInOut(Context context, RoomMessageListener roomListener, long roomId, int roomSource) {
            this.context = context;
            this.roomListener = roomListener;
            this.roomId = roomId;
            this.roomSource = roomSource;
      }



      /**
       * Send text message.
       *
       * @param str Text message to send.
       */
      public void sendMessage(String str) {
            if (msgOutThread != null) {
                  msgOutThread.submit(str);
            }
            else {
                  Log.logWarning(tag, "mMsgOutThread null");
            }
      }



      /**
       * Does nothing until a first connect has stored a URL.
       */
      public void reconnect(boolean ignoreEnterRoomBroadcast) {
            if(lastUrl != null) {
                  connect(lastUrl, ignoreEnterRoomBroadcast);
            }
      }

      public void disconnect(){
            release();
            if(socket != null) {
                  socket.release();
                  socket = null;
            }
      }

      /**
       * True only after onClose; the RELEASE state left by release or disconnect does not count,
       * so SocketManager.reconnect(true) skips such a socket.
       */
      public boolean isClosed() {
      	return connectState == CONNECT_STATE.CLOSED;
      }



      /**
       * The heart beat is cancelled before the outbound thread stops, so no tick queues onto a
       * stopped thread. Clearing the socket's listener keeps late callbacks from the old socket
       * out of this object. The shared SocketMessageCache is emptied only when an inbound thread
       * existed.
       */
      public void release(){
            Log.logTaskMessage(tag, "release");

            if(heartBeatTask != null){
                  heartBeatTask.cancel();
                  heartBeatTask = null;
            }

            if(heartBeatTimer != null){
                  heartBeatTimer.cancel();
                  heartBeatTimer = null;
            }

            if(socket  != null){
                  socket.clearListener();
            }

             if(msgInThread != null) {
                  msgInThread.onStop();
                  SocketMessageCache.release();
             }
             msgInThread = null;

            if (msgOutThread != null) {
                  msgOutThread.onStop();
             }
             msgOutThread = null;

            if (roomListener != null) {
                roomListener.onPause();
            }

            connectState = CONNECT_STATE.RELEASE;
      }


      /**
       * Holds the outbound thread weakly, so the timer does not keep it reachable; once the thread
       * is collected, each tick does nothing.
       */
      static class HeartBeatTimerTask extends TimerTask {
            WeakReference<MessageOutThread> threadRef;

            public HeartBeatTimerTask(MessageOutThread thread) {
                  threadRef = new WeakReference<MessageOutThread>(thread);
            }

            @Override
            public void run() {
                  String heartbeat = SocketMessagFormer.buildHeartBeatMessage();
                  if (threadRef != null && threadRef.get() != null && heartbeat != null)
                        threadRef.get().submit(heartbeat);
            }
      }


      /**
       * Codes passed as the first argument of onVolumeChanged: 201 when the socket closes remotely
       * or abnormally, and 1 when set-up fails.
       */
      public class ErrorType {

            final static int LOGOUT = 201;
            final static int INIT_ERROR = 1;
      }
}
