/*
 * Requests one page of the follow push list: the page index and page size given to the constructor
 * are passed to HtmlRequestFormer.getActorOperateListUrl when the URL is built. The parser reads
 * the reply into FollowPushList. It then rewrites the list in place, joining each non-empty
 * relative portrait path onto the reply's pathPrefix through Util.joinUrl.
 */
package com.galmeto.meshow.http;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.galmeto.kkcommon.sns.http.parser.ObjectValueParser;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskWithErrorToast;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;
import com.galmeto.kkcommon.util.Util;
import com.galmeto.meshow.room.sns.HtmlRequestFormer;
import com.galmeto.meshow.struct.FollowPush;

import java.util.List;

public class GetFollowPushListReq extends HttpTaskWithErrorToast<ObjectValueParser<GetFollowPushListReq.FollowPushList>> {

    private int pageIndex;
    private int pageSize;

    /**
     * Stores the paging values for buildUrl as given, with no range check.
     */
    public GetFollowPushListReq(Context ct, int pageIndex, int pageSize, IHttpCallback<ObjectValueParser<FollowPushList>> cb) {
        super(ct, cb);
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
    }

    @Override
    public ObjectValueParser<FollowPushList> createParser() {
        return new ObjectValueParser<FollowPushList>() {

            @Override
            protected void onParsed(FollowPushList json) {
                // The whole pass is skipped, and every path stays as received, when the reply, its
                // list or its prefix is null or empty.
                if (null == json
                        || null == json.followList || json.followList.isEmpty()
                        || null == json.pathPrefix || TextUtils.isEmpty(json.pathPrefix)) {
                    return;
                }

                // prepend the path prefix to the relative portrait paths
                for (FollowPush follow : json.followList) {
                    // Each size is checked on its own, so a follow with a 128 path but an empty
                    // 256 path gets only the 128 path joined and keeps the empty one.
                    if (!TextUtils.isEmpty(follow.portrait_path_128)) {
                        follow.portrait_path_128 = Util.joinUrl(json.pathPrefix, follow.portrait_path_128);
                    }
                    if (!TextUtils.isEmpty(follow.portrait_path_256)) {
                        follow.portrait_path_256 = Util.joinUrl(json.pathPrefix, follow.portrait_path_256);
                    }
                }
            }
        };
    }

    @Override
    public String buildUrl() {
        return HtmlRequestFormer.getActorOperateListUrl(pageIndex, pageSize);
    }

    @Override
    public int getRequestType() {
        return 51011009;
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }

    @Keep
    public class FollowPushList {
        public List<FollowPush> followList; // 用户关注
        public String pathPrefix; // 路径
        public int count; // 条数
        public int globalStatus;
        public int systemPushStatus;
    }
}
