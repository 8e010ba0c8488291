/*
 * Lists the integer message ids that arrive through BaseEngine.messageProcess and that listeners
 * receive as the first callback argument.
 */
package com.galmeto.engine.push;

/**
 * All ids share the 0x10000000 base. Only KKPUSH_MSG_TUNED_BITRATE is acted on before forwarding,
 * with arg1 carrying the new bitrate.
 */
public class PushMsg {
	/** 连接服务器成功 */
	public static final int KKPUSH_MSG_CONNECT_SUCCESS 	= 0x10000000;	// 0 - 268435456
	
	/** 连接服务器失败 */
	public static final int KKPUSH_MSG_CONNECT_FAILED 	= 0x10000006;	// 6 - 268435462
	
	/** 推流失败 */
	public static final int KKPUSH_MSG_PUSH_FAILED 		= 0x10000007;	// 7 - 268435463

	/** 网络阻塞 */
	public static final int KKPUSH_MSG_NETWORK_BLOCK 	= 0x10000008;	// 8 - 268435464


	/** 连接超时 */
	public static final int KKPUSH_MSG_CONNECT_TIMEOUT 	= 0x10000005;	// 5 - 268435461

	/** 码率调整 */
	public static final int KKPUSH_MSG_TUNED_BITRATE 	= 0x1000000A;	// 10 - 268435466

	/** 视频帧率 */
	public static final int KKPUSH_MSG_VIDEO_FPS		= 0x1000000B;	// 11 - 268435467

	/** 推流速率 */
	public static final int KKPUSH_MSG_PUSH_SPEED 		= 0x1000000C; 	// 12 - 268435468

	/** 推流延迟 */
	public static final int KKPUSH_MSG_PUSH_DELAY		= 0x1000000D; 	// 13 - 268435469

	/** 检测到人脸 */
	public static final int KKPUSH_MSG_FACE_INFO 	= 0x10000011;	// 17 - 268435473
}
