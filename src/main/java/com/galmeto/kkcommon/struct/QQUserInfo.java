/*
 * QQ variant of the open-platform user. It reports platform type 1, and its toString leaves out
 * accessToken and expiresIn.
 */
package com.galmeto.kkcommon.struct;

/**
 * QQ用户信息
 * @see	OpenPlatformUserInfo
 *
 */
public class QQUserInfo extends OpenPlatformUserInfo {
	public String toString() {
		return "QQUserInfo[uid=" + uid + ",name=" + name + ",gender=" + gender + ",profileImageUrl=" + profileImageUrl + "]";
	}

	public int getPlatformType() {
		return 1;
	}
}
