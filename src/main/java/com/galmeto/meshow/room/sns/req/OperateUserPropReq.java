/*
 * Request that acts on a user's prop with a caller-chosen operation and count, and parses the
 * reply into a UserAssetInfo. The URL comes wholly from HtmlRequestFormer.getPropOperateUrl, so
 * propId, operation and count travel inside it rather than as HttpParam fields. After parsing, the
 * image paths of the returned props are joined to the reply's pathPrefix.
 */
package com.galmeto.meshow.room.sns.req;

import android.content.Context;
import android.text.TextUtils;

import com.galmeto.kkcommon.sns.http.parser.ObjectValueParser;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskWithErrorToast;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;
import com.galmeto.kkcommon.util.Util;
import com.galmeto.meshow.room.sns.HtmlRequestFormer;
import com.galmeto.meshow.room.struct.Prop;
import com.galmeto.meshow.room.struct.UserAssetInfo;

import java.util.ArrayList;

/**
 * 道具对象 ： 开启/关闭铭牌、消耗背包道具
 *
 */
public class OperateUserPropReq extends HttpTaskWithErrorToast<ObjectValueParser<UserAssetInfo>> {

    private long propId;
    private int operation;
    private int count;

    public OperateUserPropReq(Context context, long propId, int operation, int count, IHttpCallback<ObjectValueParser<UserAssetInfo>> callback) {
        super(context, callback);
        this.propId = propId;
        this.operation = operation;
        this.count = count;
    }

    @Override
    public ObjectValueParser<UserAssetInfo> createParser() {
        return new ObjectValueParser<UserAssetInfo>() {
            @Override
            protected void onParsed(UserAssetInfo userAssetInfo) {
                // Paths are prefixed only when pathPrefix is non-empty. With a null or empty
                // prefix, the URLs stay exactly as the server sent them.
                if (!TextUtils.isEmpty(userAssetInfo.pathPrefix)) {
                    ArrayList<Prop> propArrayList = userAssetInfo.userPropList;
                    // When the prop list is missing it is skipped rather than iterated, so a reply
                    // that has a prefix but no list still parses.
                    if (propArrayList != null) {
                        for (Prop prop : propArrayList) {
                            // Both URLs of each prop are rewritten in place on the parsed objects.
                            // For example, a prefix P and a smallUrl s become Util.joinUrl(P, s).
                            prop.app_largeUrl = Util.joinUrl(userAssetInfo.pathPrefix, prop.app_largeUrl);
                            prop.smallUrl = Util.joinUrl(userAssetInfo.pathPrefix, prop.smallUrl);
                        }
                    }
                }
            }
        };
    }

    @Override
    public String buildUrl() {
        return HtmlRequestFormer.getPropOperateUrl(propId, operation, count);
    }

    @Override
    public int getRequestType() {
        // The fixed request type is a literal and is not derived from any field.
        return 51011304;
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }

}
