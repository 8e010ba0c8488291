/*
 * Loads a page of a user's works and fixes up poster paths after parsing. buildUrl passes userId,
 * pageIndex and pageSize to HtmlRequestFormer.getActorListUrl. The parser then prefixes each
 * work's relative poster with the list's pathPrefix, changing the WorkInfo objects in place.
 */
package com.galmeto.meshow.room.sns.req;

import android.text.TextUtils;

import com.galmeto.kkcommon.sns.http.parser.ObjectValueParser;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskWithErrorToast;
import com.galmeto.meshow.room.sns.HtmlRequestFormer;
import com.galmeto.meshow.room.struct.WorkInfo;
import com.galmeto.meshow.room.struct.WorkListBean;

import java.util.List;

public class GetWorkListReq extends HttpTaskWithErrorToast {
    private long userId;
    private int pageIndex;
    private int pageSize;

    @Override
    public ObjectValueParser<WorkListBean> createParser() {
        return new ObjectValueParser<WorkListBean>() {
            @Override
            protected void onParsed(WorkListBean workListBean) {
                if (workListBean == null) {
                    return;
                }
                String pathPrefix = workListBean.pathPrefix;
                List<WorkInfo> workList = workListBean.workList;
                // With no works or no prefix there is nothing to do, and the posters stay as the
                // server sent them.
                if (workList == null || workList.isEmpty() ||
                        pathPrefix == null || TextUtils.isEmpty(pathPrefix)) {
                    return;
                }
                for (WorkInfo item : workList) {
                    if (item == null) {
                        continue;
                    }
                    String relativePoster = item.workPoster;
                    // Skips missing posters and the literal text "null", so those works keep their
                    // field unchanged and do not get the prefix glued onto it.
                    if (relativePoster == null
                            || TextUtils.isEmpty(relativePoster)
                            || "null".equals(relativePoster)) {
                        continue;
                    }
                    // Plain concatenation with no separator added: prefix "img/" and poster
                    // "a.jpg" give "img/a.jpg", but prefix "img" would give "imga.jpg".
                    relativePoster = pathPrefix + relativePoster;
                    item.workPoster = relativePoster;
                }
            }
        };
    }

    @Override
    public String buildUrl() {
        return HtmlRequestFormer.getActorListUrl(userId, pageIndex, pageSize);
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }

    @Override
    public int getRequestType() {
        return 50002016;
    }
}
