/*
 * Maps the whole response onto UserLatestUnPassApplyBean with GsonUtil whenever a TagCode key is
 * present. It then calls setLessCategoryIdsN, setItemImges and setShopImages on the bean in that
 * order. A non-zero TagCode does not stop the mapping; the code is still returned. With no
 * TagCode, -1 is returned and no bean is built; an exception is printed and ret is returned as it
 * stood.
 */
package com.galmeto.meshow.room.sns.httpparser;

import com.galmeto.kkcommon.sns.http.parser.Parser;
import com.galmeto.kkcommon.util.GsonUtil;
import com.galmeto.meshow.struct.UserLatestUnPassApplyBean;

import org.json.JSONObject;

/**
 * <p/>
 * 读取用户最后一次被审核未通过的申请内容
 */
public class UserLatestUnPassApplyParser extends Parser {

    private UserLatestUnPassApplyBean unPassApply;

    public UserLatestUnPassApplyParser() {
    }

    /**
     * Null until a parse has seen a TagCode key.
     */
    public UserLatestUnPassApplyBean getUnPassApply() {
        return unPassApply;
    }

    @Override
    public long parse(String jsonString) {
        long ret = -1;
        try {
            json = new JSONObject(jsonString);
            if (json.has("TagCode")) {
                String tagCodeString = json.getString("TagCode");
                if (tagCodeString != null) {
                    ret = Long.parseLong(tagCodeString);
                }
                unPassApply = GsonUtil.fromJson(jsonString, UserLatestUnPassApplyBean.class);
                unPassApply.setLessCategoryIdsN();
                unPassApply.setItemImges();
                unPassApply.setShopImages();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }


}
