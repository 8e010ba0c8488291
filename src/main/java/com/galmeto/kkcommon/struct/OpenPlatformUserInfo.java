/*
 * Abstract serializable base for third-party login user data; each subclass reports its platform
 * through getPlatformType, and gender defaults to 1.
 */
package com.galmeto.kkcommon.struct;

import java.io.Serializable;

public abstract class OpenPlatformUserInfo implements Serializable {
	/** 开放平台Uid */
	public String uid;
	
	/** 开放平台用户昵称 */
	public String name;
	
	/** 开放平台用户性别，默认男性 */
	public int gender = 1;
	
	/** 开放平台用户头像 */
	public String profileImageUrl;
	
	public String accessToken;
	
	public String expiresIn;
	
	public abstract int getPlatformType();
}
