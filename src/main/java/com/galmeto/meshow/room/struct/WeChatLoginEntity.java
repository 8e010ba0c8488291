/*
 * Extends OpenPlatformUserInfo with access and refresh tokens, an expiry value and openId, and
 * reports platform type 20.
 */
package com.galmeto.meshow.room.struct;

import com.galmeto.kkcommon.struct.OpenPlatformUserInfo;

/**
 * 微信登录结构
 */
public class WeChatLoginEntity extends OpenPlatformUserInfo {
	public String accessToken2;
	public int expiresIn2;
	public String refreshToken;
	public String openId;
	
	@Override
	public int getPlatformType() {
		// 微信平台类型
		return 20;
	}

}
