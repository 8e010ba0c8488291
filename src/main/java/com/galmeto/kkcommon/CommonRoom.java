package com.galmeto.kkcommon;

import com.galmeto.kkcommon.activity.BaseFragmentActivity;

/**
 * 通用直播间基类
 */
public abstract class CommonRoom<T> extends BaseFragmentActivity {
	/** 设置房间 */
	public abstract void setupRoom();

	/** 房间类型 */
	public abstract int getRoomType();
}
