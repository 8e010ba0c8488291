/*
 * Fetches a WeChat user's profile from the WeChat userinfo endpoint using an access token and an
 * open id. No callback is passed in, and WeChatUserInfoParser reads the reply.
 */
package com.galmeto.meshow.http;

import com.galmeto.kkcommon.sns.httpnew.HttpTask;
import com.galmeto.meshow.room.sns.httpparser.WeChatUserInfoParser;

/**
 * 获取微信用户的信息请求
 */

public class WeChatUserInfoReq extends HttpTask<WeChatUserInfoParser> {
    String accessToken;
    String openId;

    public WeChatUserInfoReq(String accessToken, String openId) {
        this.accessToken = accessToken;
        this.openId = openId;
    }


    @Override
    public WeChatUserInfoParser createParser() {
        return new WeChatUserInfoParser();
    }

    @Override
    public String buildUrl() {
        // Both values are concatenated into the query as given; a null would appear as the text
        // "null".
        return "https://api.weixin.qq.com/sns/userinfo?access_token=" + accessToken + "&openid=" + openId;
    }

    @Override
    public int getRequestType() {
        return 2109;
    }
}
