/*
 * Fetches one family's details by id into a FamilySpecificInfo and rewrites the parsed object in
 * place before callers see it. The URL is built from getFamilyJoinUrl(familyId), and the request
 * type code is 10008002. When the reply carries a non-empty pathPrefix, the parser prepends it to
 * both poster paths, the leader's portrait and each deputy's portrait. Independently, it sorts the
 * medal price list.
 */
package com.galmeto.meshow.http;

import android.content.Context;
import android.text.TextUtils;

import com.galmeto.kkcommon.sns.http.parser.ObjectValueParser;
import com.galmeto.kkcommon.sns.httpnew.HttpTask;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;
import com.galmeto.meshow.room.sns.HtmlRequestFormer;
import com.galmeto.meshow.struct.FamilyMemberInfo;
import com.galmeto.meshow.struct.FamilySpecificInfo;

import java.util.Collections;

public class GetFamilyInfoReq extends HttpTask<ObjectValueParser<FamilySpecificInfo>> {

    /**
     * Package-private int, passed only to the URL builder.
     */
    int familyId;

    public GetFamilyInfoReq(Context mContext, int familyId, IHttpCallback<ObjectValueParser<FamilySpecificInfo>> callback) {
        super(mContext, callback);
        this.familyId = familyId;
    }

    @Override
    public ObjectValueParser<FamilySpecificInfo> createParser() {
        return new ObjectValueParser<FamilySpecificInfo>() {

            @Override
            protected void onParsed(FamilySpecificInfo result) {
                // The base parsing step runs first; the adjustments below then edit the
                // already-parsed result. For example, with pathPrefix p/ a poster path a.jpg
                // becomes p/a.jpg.
                super.onParsed(result);
                // A null result or an empty or null pathPrefix skips all prefixing, so paths stay
                // exactly as the server sent them.
                if (null != result && !TextUtils.isEmpty(result.pathPrefix)) {
                    // Empty paths are left empty rather than being turned into the bare prefix.
                    if (!TextUtils.isEmpty(result.getFamilyPoster222())) {
                        result.setFamilyPoster222(result.pathPrefix + result.getFamilyPoster222());
                    }
                    if (!TextUtils.isEmpty(result.getFamilyPoster270())) {
                        result.setFamilyPoster270(result.pathPrefix + result.getFamilyPoster270());
                    }
                    // The leader may be absent, so it is null-checked before its portrait is
                    // touched.
                    if (null != result.getFamilyLeader()) {
                        FamilyMemberInfo info = result.getFamilyLeader();
                        if (!TextUtils.isEmpty(info.getPortraitPath())) {
                            info.setPortraitPath(result.pathPrefix + info.getPortraitPath());
                        }
                    }
                    // A null or empty deputy list is skipped. Each deputy with a non-empty
                    // portrait gets the same prefix as the leader.
                    if (null != result.getFamilyDeputyList() && result.getFamilyDeputyList().size() > 0) {
                        for (FamilyMemberInfo info : result.getFamilyDeputyList()) {
                            if (!TextUtils.isEmpty(info.getPortraitPath())) {
                                info.setPortraitPath(result.pathPrefix + info.getPortraitPath());
                            }
                        }
                    }
                }
                // This check sits outside the pathPrefix block, so sorting happens whenever the
                // list is non-empty, even with no prefix.
                if (null != result && result.getMedalPriceList() != null && result.getMedalPriceList().size() > 0) {
                    // Collections.sort orders the list in place by its elements' natural ordering,
                    // so the element type must implement Comparable.
                    Collections.sort(result.getMedalPriceList());
                }
            }
        };
    }

    @Override
    public String buildUrl() {
        return HtmlRequestFormer.getFamilyJoinUrl(familyId);
    }

    @Override
    public int getRequestType() {
        return 10008002;
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
