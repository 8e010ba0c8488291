/*
 * Reads the share title and content list through GetConfigInfoByKey under the key
 * "shareConfigInfo" and parses the value into ShareTitleContentList. The reply may be cached, and
 * the codes from getIgnoredErrorCodes are handed to the base class.
 */
package com.galmeto.kkcommon.sns.httpnew.reqtask;

import android.content.Context;

import androidx.annotation.Keep;

import com.galmeto.kkcommon.sns.http.parser.ObjectValueParser;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;

import java.util.List;

public class GetShareContentReq extends GetConfigInfoByKey<GetShareContentReq.ShareTitleContentList> {
    @Keep
    public static class ShareTitleContentList {
        public List<ShareTitleContentInfo> value;
    }
    @Keep
    public static class ShareTitleContentInfo {
        public String shareTitle;
        public String shareContent;
        public int turnOn;
    }

    public GetShareContentReq(Context context, IHttpCallback<ObjectValueParser<ShareTitleContentList>> callback) {
        super(context, callback);
    }

    @Override
    public ObjectValueParser<ShareTitleContentList> createParser() {
        return new ObjectValueParser<GetShareContentReq.ShareTitleContentList>() {};
    }

    @Override
    public long[] getIgnoredErrorCodes() {
        // A new array is built on every call, so a caller that edits the returned array does not
        // change what later calls return.
        return new long[]{0L,
                5110102L};
    }

    @Override
    public boolean isCacheable() {
        return true;
    }

    @Override
    public String getConfigKey() {
        return "shareConfigInfo";
    }
}
