/*
 * Requests the session's bound-account list through HtmlRequestFormer.getSessionUrl and, once it
 * is parsed, mirrors the list into MeshowSetting. The parser first builds accountHash, a
 * SparseArray from account type to a display string. It then clears the three bind flags and the
 * phone data before setting flags and saved names again from that map. Because of this reset, the
 * settings follow the latest reply instead of building up across calls.
 */
package com.galmeto.meshow.room.sns.req;

import android.util.SparseArray;

import com.galmeto.kkcommon.sns.http.parser.ObjectValueParser;
import com.galmeto.kkcommon.sns.httpnew.HttpTask;
import com.galmeto.meshow.MeshowSetting;
import com.galmeto.meshow.room.sns.HtmlRequestFormer;
import com.galmeto.meshow.room.struct.BoundAccount;
import com.galmeto.meshow.room.struct.BoundAccounts;

public class GetBoundAccountReq extends HttpTask<ObjectValueParser<BoundAccounts>> {

    @Override
    public ObjectValueParser<BoundAccounts> createParser() {
        return new ObjectValueParser<BoundAccounts>() {
            @Override
            protected void onParsed(BoundAccounts boundAccounts) {
                // When the reply or its list is null, nothing is changed, so the earlier settings
                // stay as they were.
                if (boundAccounts != null && boundAccounts.boundAccounts != null) {
                    boundAccounts.accountHash = new SparseArray<>();
                    for (BoundAccount b : boundAccounts.boundAccounts) {
                        if (b == null) {
                            continue;
                        }
                        // Type -4 stores the phone number and any other type stores the nickname.
                        // A repeated type overwrites the earlier entry, so the last one in the
                        // list wins.
                        String name = b.type == -4 ? b.phoneNum : b.nickname;
                        boundAccounts.accountHash.put(b.type, name);
                    }
                    // Flags are cleared before the loop so that an account missing from this reply
                    // ends up unbound; the phone data is cleared for the same reason.
                    MeshowSetting.getInstance().setNeedGetAccount(false);
                    MeshowSetting.getInstance().setQqBind(false);
                    MeshowSetting.getInstance().setWeiboBind(false);
                    MeshowSetting.getInstance().setWeixinBind(false);
                    MeshowSetting.getInstance().clearPhoneData(true);

                    // Looping over the map rather than the list applies each type once, with its
                    // deduplicated name. For example, a reply with types 1 and 20 sets two flags
                    // true and saves both names, while the third flag stays false from the reset.
                    for (int i = 0; i < boundAccounts.accountHash.size(); i++) {
                        int type = boundAccounts.accountHash.keyAt(i);
                        // Type 1 maps to QQ, 20 to Weixin, 2 to Weibo and -4 to the phone; any
                        // other type only lands in accountHash.
                        if (type == 1) {
                            MeshowSetting.getInstance().setQqBind(true);
                            MeshowSetting.getInstance().saveQQName(boundAccounts.accountHash.get(1));
                        }
                        if (type == 20) {
                            MeshowSetting.getInstance().setWeixinBind(true);
                            MeshowSetting.getInstance().saveWeixinName(boundAccounts.accountHash.get(20));
                        }
                        if (type == 2) {
                            MeshowSetting.getInstance().setWeiboBind(true);
                            MeshowSetting.getInstance().saveWeiboName(boundAccounts.accountHash.get(2));
                        }
                        if (type == -4) {
                            MeshowSetting.getInstance().setPhoneNum(boundAccounts.accountHash.get(-4));
                        }
                    }
                }
            }
        };
    }

    @Override
    public String buildUrl() {
        return HtmlRequestFormer.getSessionUrl();
    }

    @Override
    public int getRequestType() {
        return 10001043;
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
