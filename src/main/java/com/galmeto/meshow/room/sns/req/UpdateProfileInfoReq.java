/*
 * Builds a signed POST to /userApi/personalHomePage/updateInfo on HTTP_SERVER_SG from a
 * UserProfile, copying only the values that pass a check for each field. applyProfile runs once,
 * in the constructor, so later edits to the profile don't reach the request. The numeric fields
 * are boxed Integer, so a skipped value stays null rather than becoming 0. Profile-update error
 * entries follow the base ones.
 */
package com.galmeto.meshow.room.sns.req;

import android.content.Context;
import android.text.TextUtils;

import com.galmeto.kkcommon.sns.MeshowServerConfig;
import com.galmeto.kkcommon.sns.http.parser.RcParser;
import com.galmeto.kkcommon.sns.httpnew.ErrorFactoryV2;
import com.galmeto.kkcommon.sns.httpnew.HttpParam;
import com.galmeto.kkcommon.sns.httpnew.HttpTask;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2ErrorToast;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;
import com.galmeto.kkcommon.struct.LabelDTO;
import com.galmeto.kkcommon.struct.UserProfile;

import java.util.ArrayList;
import java.util.List;

/**
 * 设置用户信息
 *
 */
public class UpdateProfileInfoReq extends HttpTaskV2ErrorToast<RcParser> {
    @HttpParam
    private String height;//身高
    @HttpParam
    private Integer city;//cityId
    @HttpParam
    private Integer trade;//行业
    @HttpParam
    private String overCity;//目前所在城市
    @HttpParam
    private String wantCity;//期望城市
    @HttpParam(type = 3)
    private List<Long> labelList;//个性标签
    @HttpParam
    private String nickname;//昵称
    @HttpParam
    private String introduce;//个人简介
    @HttpParam
    private Integer gender;//性别
    @HttpParam
    private String birthday;

    /**
     * profile must not be null, because applyProfile calls its getters straight away.
     */
    public UpdateProfileInfoReq(Context context, UserProfile profile, IHttpCallback<RcParser> callback) {
        super(context, callback);
        applyProfile(profile);
    }

    private void applyProfile(UserProfile profile) {
        // Strings are copied only when non-null and non-empty, so an empty nickname in the profile
        // leaves nickname null instead of "".
        if (!TextUtils.isEmpty(profile.getOverCity())) {
            this.overCity = profile.getOverCity();
        }
        if (!TextUtils.isEmpty(profile.getWantCity())) {
            this.wantCity = profile.getWantCity();
        }
        if (!TextUtils.isEmpty(profile.getNickName())) {
            this.nickname = profile.getNickName();
        }
        if (!TextUtils.isEmpty(profile.height)) {
            this.height = profile.height;
        }
        if (!TextUtils.isEmpty(profile.getIntroduce())) {
            this.introduce = profile.getIntroduce();
        }
        // Sex and trade accept zero and above, so a sex of 0 is copied while -1 leaves gender
        // null. City needs a positive id, so a city id of 0 leaves city null.
        if (profile.getSex() > -1) {
            this.gender = profile.getSex();
        }
        if (profile.trade > -1) {
            this.trade = profile.trade;
        }
        if (profile.getCityId() > 0) {
            this.city = profile.getCityId();
        }
        // Labels are copied only when the list exists and isClearLabel is set. Each LabelDTO then
        // adds its labelId in order, e.g. ids 5 and 9 give [5, 9], and an empty list gives an
        // empty, non-null labelList.
        if (profile.labelList != null && profile.isClearLabel) {
            this.labelList = new ArrayList<>();
            for (LabelDTO labelDTO : profile.labelList) {
                labelList.add(labelDTO.labelId);
            }
        }
        if (!TextUtils.isEmpty(profile.getBirthday())) {
            this.birthday = profile.getBirthday();
        }
    }

    @Override
    public int getRequestFlags() {
        return HttpTaskV2.NormalParam.userIdFlags | HttpTaskV2.NormalParam.tokenFlags;
    }

    @Override
    public RcParser createParser() {
        return new RcParser() {
        };
    }

    @Override
    public void buildErrors(HttpTask.ErrorBuilder builder) {
        super.buildErrors(builder);
        ErrorFactoryV2.addProfileUpdateErrors(builder);
    }

    @Override
    protected String getServerUrl() {
        return MeshowServerConfig.HTTP_SERVER_SG.getUrl();
    }

    @Override
    public String getHttpMethod() {
        return "POST";
    }

    @Override
    public boolean needSignature() {
        return true;
    }

    @Override
    protected String getOverrideDesc() {
        return "/userApi/personalHomePage/updateInfo";
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
