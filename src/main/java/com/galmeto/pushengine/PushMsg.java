package com.galmeto.pushengine;

/**
 * Message codes delivered as "what" to OnPushMessageListener.onPushMessage.
 */
public class PushMsg {

	/**
	 * connection failure
	 */
	public static final int KKPUSH_MSG_CONNECT_FAILED = 0x10000006;
	
	/**
	 * connection success
	 */
	public static final int KKPUSH_MSG_CONNECT_SUCCESS = 0x10000000;
	
	/**
	 * connection timeout
	 */
	public static final int KKPUSH_MSG_CONNECT_TIMEOUT = 0x10000005;
	
	/**
	 * network blocking
	 */
	public static final int KKPUSH_MSG_NETWORK_BLOCK = 0x10000008;
	
	/**
	 * push failed
	 */
	public static final int KKPUSH_MSG_PUSH_FAILED = 0x10000007;

	/**
	 * Tuning bit rate
	 */
	public static final int KKPUSH_MSG_TUNED_BITRATE = 0x10000009;
}
