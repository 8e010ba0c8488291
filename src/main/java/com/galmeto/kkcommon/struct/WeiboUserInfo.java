/*
 * Open platform user info for a platform that reports type code 2 and prints uid, name, gender and
 * portrait URL.
 */
package com.galmeto.kkcommon.struct;

public class WeiboUserInfo extends OpenPlatformUserInfo
{
    @Override
    public String toString()
    {
        return "WeiboUserInfo[uid=" + uid + ",name=" + name + ",gender=" + gender + ",profileImageUrl=" + profileImageUrl
                + "]";
    }

    @Override
    public int getPlatformType() {
        return 2;
    }
}
