/*
 * Loads one page of recommended families into a FamilyInfoList from the URL built by
 * getFamilyListUrl(pageIndex, pageSize), under request type code 10008001. After parsing, each
 * FamilyInfo with a non-empty poster path or leader portrait has the list's pathPrefix prepended
 * to that value. The constructor passes only the context up, so no callback is supplied here.
 */
package com.galmeto.meshow.http;

import android.content.Context;
import android.text.TextUtils;

import com.galmeto.kkcommon.sns.http.parser.ObjectValueParser;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskWithErrorToast;
import com.galmeto.kkcommon.struct.FamilyInfo;
import com.galmeto.meshow.room.sns.HtmlRequestFormer;
import com.galmeto.meshow.struct.FamilyInfoList;

/**
 * 公会推荐列表
 */
public class GetFamilyListReq extends HttpTaskWithErrorToast<ObjectValueParser<FamilyInfoList>> {

    int pageIndex;
    int pageSize;

    /**
     * Unlike most sibling requests, this constructor takes no IHttpCallback and calls the
     * context-only super constructor.
     */
    public GetFamilyListReq(Context mContext, int pageIndex, int pageSize) {
        super(mContext);
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
    }

    @Override
    public ObjectValueParser<FamilyInfoList> createParser() {
        return new ObjectValueParser<FamilyInfoList>() {
            @Override
            protected void onParsed(FamilyInfoList result) {
                // Base parsing runs first. For example, with pathPrefix p/ a poster x.png becomes
                // p/x.png and a portrait y.png becomes p/y.png.
                super.onParsed(result);
                // A null result, or an empty or null pathPrefix, leaves every path untouched.
                if (null != result && !TextUtils.isEmpty(result.pathPrefix)) {
                    // A null or empty family list is skipped, so there is nothing to iterate.
                    if (null != result.familyInfos && result.familyInfos.size() > 0) {
                        for (FamilyInfo info : result.familyInfos) {
                            // The poster goes through getter and setter, while the leader portrait
                            // below is a field written directly.
                            if (!TextUtils.isEmpty(info.getPosterPath())) {
                                info.setPosterPath(result.pathPrefix + info.getPosterPath());
                            }
                            // Empty portraits stay empty instead of becoming the prefix alone.
                            if (!TextUtils.isEmpty(info.familyLeader_portrait)) {
                                info.familyLeader_portrait = result.pathPrefix + info.familyLeader_portrait;
                            }
                        }
                    }
                }
            }
        };
    }

    @Override
    public String buildUrl() {
        return HtmlRequestFormer.getFamilyListUrl(pageIndex, pageSize);
    }

    @Override
    public int getRequestType() {
        return 10008001;
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
