/*
 * Builds request URLs for a server API. Most public static methods fill a fresh JSONObject with
 * the shared fields from buildBaseJson, add a numeric FuncTag that selects the operation along
 * with their own parameters, and append the URL-encoded JSON text to a base URL from
 * MeshowServerConfig. Methods that need a session first call isNotLoggedIn and return null instead
 * of a URL when there is no usable token, so callers must handle null. Several list and ranking
 * builders choose between this API form and a cached CDN path, either through CdnRequestBuilder or
 * a hand-built key-value path, based on ReleaseConfig.isUploadEnabled, a cdn flag or a
 * ColumnItem.cdnState. Some requests also carry an sv value from SecurityFunctionsUtil.sign,
 * computed over the fields put before it. The class keeps no state: user id, token and profile
 * values are read from the CommonSetting and MeshowSetting singletons on each call.
 */
package com.galmeto.meshow.room.sns;

import android.text.TextUtils;

import com.galmeto.kkcommon.CommonSetting;
import com.galmeto.kkcommon.KKCommon;
import com.galmeto.kkcommon.cfg.ReleaseConfig;
import com.galmeto.kkcommon.sns.CdnRequestBuilder;
import com.galmeto.kkcommon.sns.MeshowServerConfig;
import com.galmeto.kkcommon.struct.DeviceInfo;
import com.galmeto.kkcommon.struct.UserNews;
import com.galmeto.kkcommon.struct.UserProfile;
import com.galmeto.kkcommon.util.Log;
import com.galmeto.kkcommon.util.SecurityFunctionsUtil;
import com.galmeto.kkcommon.util.Util;
import com.galmeto.magic.Magic;
import com.galmeto.meshow.MeshowSetting;
import com.galmeto.meshow.room.struct.ColumnItem;
import com.galmeto.meshow.struct.AccountAppealData;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static builders and no fields. Every method reads the current session when it is
 * called, so a URL built before a login or logout keeps the user id and token that were current at
 * that moment.
 */
public final class HtmlRequestFormer {

    /**
     * Common parameters sent with every request.
     */
    private static JSONObject buildBaseJson() {
        // Each call makes a new object, so the request-specific puts in one caller never leak into
        // another request. getCityRoomListUrl and getClientConfigUrl fill these fields themselves
        // instead of calling here, so a change made here does not reach them.
        JSONObject jsonObj = new JSONObject();
        try {
            // platform is the fixed number 2 on every path that uses this helper, and the
            // hand-built CDN paths write the same value as platform-2.
            jsonObj.put("platform", 2);
            jsonObj.put("a", ReleaseConfig.channelId);
            // Integer.valueOf makes the source code an Integer, so it is written as a JSON number
            // rather than as quoted text.
            jsonObj.put("c", Integer.valueOf(CommonSetting.getInstance().getSourceCode()));
            // The version code comes from Util.getVersionCode at call time, and the CDN path
            // builders later in the class send the same value as their v pair.
            jsonObj.put("v", Util.getVersionCode());
        } catch (JSONException e) {
            // A failing put is only printed. The object is still returned, holding whatever fields
            // were set before the failure, and the caller adds its own fields on top.
            e.printStackTrace();
        }
        return jsonObj;
    }

    /**
     * Returns true for a visitor, or when CommonSetting holds no token. TextUtils.isEmpty treats
     * both null and the empty string as empty. Most builders return null when this is true, and a
     * few use it only to decide whether to attach a token field.
     */
    private static boolean isNotLoggedIn() {
        return CommonSetting.getInstance().isVisitor() || TextUtils.isEmpty(CommonSetting.getInstance().getToken());
    }

    /**
     * Builds a URL only for a logged-in user and otherwise returns null. The user id and token
     * both come from CommonSetting, the same source that the login check reads.
     */
    public static String getPropOperateUrl(long propId, int propType, int operateType){
        if(!isNotLoggedIn()){
            JSONObject jsonObj = buildBaseJson();
            try {
                jsonObj.put("FuncTag", 51011304);
                jsonObj.put("userId",CommonSetting.getInstance().getUserId());
                jsonObj.put("token", CommonSetting.getInstance().getToken());
                jsonObj.put("propId", propId);
                jsonObj.put("propType", propType);
                jsonObj.put("operateType", operateType);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The encoded JSON is appended to the base URL with no separator, so any '?' or
            // parameter name must already be part of the string that getUrl() returns.
            return MeshowServerConfig.HTTP_SERVER.getUrl() + encodeParam(jsonObj.toString());
        }
        return null;
    }

    /**
     * The gate checks CommonSetting, but the user id and token written here are read from
     * MeshowSetting. The caller's unionId is sent under the key resId.
     */
    public static String getResourceUseUrl(long unionId){
        if(!isNotLoggedIn()) {
            JSONObject jsonObj = buildBaseJson();
            try {
                jsonObj.put("FuncTag", 10004016);
                jsonObj.put("userId", MeshowSetting.getInstance().getUserId());
                jsonObj.put("token", MeshowSetting.getInstance().getToken());
                jsonObj.put("resId", unionId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return MeshowServerConfig.HTTP_SERVER.getUrl() + encodeParam(jsonObj.toString());
        }
        return null;
    }

    /**
     * Builds the same fields as getResourceUseUrl with a different FuncTag. Returns null when not
     * logged in.
     */
    public static String getResourceOwnUrl(long unionId){
        if(!isNotLoggedIn()){
            JSONObject jsonObj = buildBaseJson();
            try {
                jsonObj.put("FuncTag", 10004017);
                jsonObj.put("userId", MeshowSetting.getInstance().getUserId());
                jsonObj.put("token", MeshowSetting.getInstance().getToken());
                jsonObj.put("resId", unionId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return MeshowServerConfig.HTTP_SERVER.getUrl() + encodeParam(jsonObj.toString());
        }
        return null;
    }

    /**
     * Sends only the user id and token with its FuncTag. Returns null for a visitor or when the
     * token is empty.
     */
    public static String getResourceListUrl(){
        if(!isNotLoggedIn()) {
            JSONObject jsonObj = buildBaseJson();
            try {
                jsonObj.put("FuncTag", 10004015);
                jsonObj.put("userId", MeshowSetting.getInstance().getUserId());
                jsonObj.put("token", MeshowSetting.getInstance().getToken());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return MeshowServerConfig.HTTP_SERVER.getUrl() + encodeParam(jsonObj.toString());
        }
        return null;
    }
    /**
     * Needs no session. Neither a user id nor a token is sent, so a URL is returned for visitors
     * too.
     */
    public static String getWidgetUrl(long widgetId){
        JSONObject jsonObj = buildBaseJson();
        try {
            jsonObj.put("FuncTag", 50002020);
            jsonObj.put("wId", widgetId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return MeshowServerConfig.HTTP_SERVER.getUrl() + encodeParam(jsonObj.toString());

    }

    /**
     * The user id comes from the caller, not from the settings, and no token is attached. A URL is
     * built for any id without a login check.
     */
    public  static  String getUserCertUrl(long mUserId){
        JSONObject jsonObject=buildBaseJson();
        try{
            jsonObject.put("FuncTag", 51010101);
            jsonObject.put("userId", mUserId);
        }catch (JSONException e)
        {
            e.printStackTrace();
        }
      return MeshowServerConfig.HTTP_SERVER.getUrl()+encodeParam(jsonObject.toString());
    }

    /**
     * The maxType parameter is sent under the key msgType. This method catches Exception rather
     * than JSONException, so any runtime failure while filling fields is printed and the partly
     * filled object is still encoded.
     */
    public static String getMsgCountUrl(int maxType){

        if(!isNotLoggedIn()) {
            JSONObject jsonObj = buildBaseJson();
            try {
                jsonObj.put("FuncTag", 50006103);
                jsonObj.put("userId", CommonSetting.getInstance().getUserId());
                jsonObj.put("token", MeshowSetting.getInstance().getToken());
                jsonObj.put("msgType", maxType);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return MeshowServerConfig.HTTP_SERVER.getUrl() + encodeParam(jsonObj.toString());
        }
        return null;
    }

    /**
     * Has no isNotLoggedIn gate. Instead it checks MeshowSetting's token and returns null from
     * inside the try when that token is empty. userId1 comes from the caller, not from the
     * settings.
     */
    public static String getMessageListUrl(long userId1, int curPage, int perPageCount, int maxType) {
        JSONObject jsonObj = buildBaseJson();
        try {
            jsonObj.put("FuncTag", 50006101);
            jsonObj.put("userId", userId1);
            String token = MeshowSetting.getInstance().getToken();
            // Returning here skips every later put, which is why the token check comes before the
            // paging fields. The returned null is the same signal the gated builders use.
            if(TextUtils.isEmpty(token)){
                return null;
            }
            // Reads the token a second time instead of using the local copy. Both reads call the
            // same getter.
            jsonObj.put("token", MeshowSetting.getInstance().getToken());
            jsonObj.put("curPage", curPage);
            jsonObj.put("perPageCount", perPageCount);
            jsonObj.put("maxType", maxType);
            // praiseState and comState are whatever CommonSetting holds at call time, so changing
            // them there changes the next list request.
            jsonObj.put("praiseState", CommonSetting.getInstance().getMsgPraiseState());
            jsonObj.put("comState", CommonSetting.getInstance().getMsgComState());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return MeshowServerConfig.HTTP_SERVER.getUrl() + encodeParam(jsonObj.toString());
    }

    /**
     * No session is needed. pageNum and pageSize are passed through unchecked, so zero or negative
     * values are sent as given.
     */
    public static String getCatalogUrl(int pageNum, int pageSize) {
        JSONObject jsonObj = buildBaseJson();
        try {
            jsonObj.put("FuncTag", 51100101);
            jsonObj.put("pageNum", pageNum);
            jsonObj.put("pageSize", pageSize);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return MeshowServerConfig.HTTP_SERVER.getUrl() + encodeParam(jsonObj.toString());
    }

    /**
     * Uses the CDN form only when the caller passes cdn true and uploads are disabled. With
     * ReleaseConfig.isUploadEnabled true, the API form is always used, whatever cdn says.
     */
    public static String getRecommendUrl(int type, int funcType, int start, int endNum, boolean cdn) {
        if (cdn && !ReleaseConfig.isUploadEnabled) {
            // The CDN form carries userId, type, start and offset but not funcType, so
            // recommendAttribute appears only in the API form below.
            return CdnRequestBuilder.createWithDefaults()
                    .setRequestType(51070105)
                    .appendParam("userId", MeshowSetting.getInstance().getUserId())
                    .appendParam("type", type)
                    .appendParam("start", start)
                    .appendParam("offset", endNum)
                    .setOutputDir("M/1")
                    .build();
        } else {
            // In both forms endNum is sent under the key offset. This form also includes the base
            // fields from buildBaseJson.
            JSONObject jsonObj = buildBaseJson();
            try {
                jsonObj.put("FuncTag", 51070105);
                jsonObj.put("userId", MeshowSetting.getInstance().getUserId());
                jsonObj.put("type", type);
                jsonObj.put("recommendAttribute", funcType);
                jsonObj.put("start", start);
                jsonObj.put("offset", endNum);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return MeshowServerConfig.HTTP_SERVER.getUrl() + encodeParam(jsonObj.toString());
        }
    }

    /**
     * Sends only CommonSetting's user id, with no token and no login check. For a visitor the id
     * is whatever CommonSetting holds.
     */
    public static String getUserCountUrl() {
        JSONObject jsonObj = buildBaseJson();
        try {
            jsonObj.put("FuncTag", 51140107);
            jsonObj.put("userId", CommonSetting.getInstance().getUserId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return MeshowServerConfig.HTTP_SERVER.getUrl() + encodeParam(jsonObj.toString());
    }

    /**
     * Same shape as getUserCountUrl, with its own FuncTag.
     */
    public static String getUserNoticeUrl() {
        JSONObject jsonObj = buildBaseJson();
        try {
            jsonObj.put("FuncTag", 51140109);
            jsonObj.put("userId", CommonSetting.getInstance().getUserId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return MeshowServerConfig.HTTP_SERVER.getUrl() + encodeParam(jsonObj.toString());
    }

    /**
     * Like getUserCountUrl, but the id comes from MeshowSetting instead of CommonSetting.
     */
    public static String getUserStatsUrl() {
        JSONObject jsonObj = buildBaseJson();
        try {
            jsonObj.put("FuncTag", 50001110);
            jsonObj.put("userId", MeshowSetting.getInstance().getUserId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return MeshowServerConfig.HTTP_SERVER.getUrl() + encodeParam(jsonObj.toString());
    }


    /**
     * Sends the actor id and CommonSetting's token but no user id. Returns null when not logged
     * in.
     */
    public static String getActorStatusUrl(long actorId) {
        if(!isNotLoggedIn()) {
            JSONObject jsonObj = buildBaseJson();
            try {
                jsonObj.put("FuncTag", 50001019);
                jsonObj.put("actorId", actorId);
                jsonObj.put("token", CommonSetting.getInstance().getToken());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return MeshowServerConfig.HTTP_SERVER.getUrl() + encodeParam(jsonObj.toString());
        }
        return null;
    }

    /**
     * Each optional time bound is added only when it is positive. For example, startTime 0 with
     * lasttime 1500 sends only lastReadTime 1500 and leaves the startTime key out entirely.
     */
    public static String getMsgHistoryUrl(int perPageCount, int curPage, int msgType, long startTime, long lasttime) {
        if(!isNotLoggedIn()) {
            JSONObject jsonObj = buildBaseJson();
            try {
                jsonObj.put("FuncTag", 50006104);
                jsonObj.put("userId", CommonSetting.getInstance().getUserId());
                jsonObj.put("token", MeshowSetting.getInstance().getToken());
                jsonObj.put("perPageCount", perPageCount);
                jsonObj.put("curPage", curPage);
                jsonObj.put("msgType", msgType);
                if(startTime > 0){
                    jsonObj.put("startTime", startTime);
                }
                // lasttime is sent under the key lastReadTime.
                if(lasttime >0) {
                    jsonObj.put("lastReadTime", lasttime);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            return MeshowServerConfig.HTTP_SERVER.getUrl() + encodeParam(jsonObj.toString());
        }
        return null;
    }

    /**
     * The test runs the opposite way from getRecommendUrl. With uploads enabled it builds the API
     * URL; otherwise it always uses the CDN form, and the caller has no flag to choose.
     */
    public static String getPageListUrl(int pageIndex, int countPerPage) {
       if(ReleaseConfig.isUploadEnabled) {
           JSONObject jsonObj = buildBaseJson();
           try {
               jsonObj.put("FuncTag", 50002014);
               jsonObj.put("pageIndex", pageIndex);
               jsonObj.put("countPerPage", countPerPage);
           } catch (JSONException e) {
               e.printStackTrace();
           }
           return MeshowServerConfig.HTTP_SERVER.getUrl() + encodeParam(jsonObj.toString());
       }
           // The CDN form carries the same two paging values but none of the base fields from
           // buildBaseJson. Its output directory is M/30, while most CDN builders here use M/1.
           return CdnRequestBuilder.createWithDefaults()
                   .setRequestType(50002014)
                   .appendParam("pageIndex", pageIndex)
                   .appendParam("countPerPage", countPerPage)
                   .setOutputDir("M/30")
                   .build();
    }

    /**
     * No session fields. bannerType and locationType are sent as given.
     */
    public static String getBannerUrl(int bannerType, int locationType) {
        JSONObject jsonObj = buildBaseJson();
        try {
            jsonObj.put("FuncTag", 50002002);
            jsonObj.put("locationType", locationType);
            jsonObj.put("bannerType", bannerType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return MeshowServerConfig.HTTP_SERVER.getUrl() + encodeParam(jsonObj.toString());
    }

    /**
     * Public paged request with no session fields. pageIndex and countPerPage are passed through
     * unchecked.
     */
    public static String getSpecialListUrl(int pageIndex, int countPerPage) {
        JSONObject jsonObj = buildBaseJson();
        try {
            jsonObj.put("FuncTag", 51060302);
            jsonObj.put("pageIndex", pageIndex);
            jsonObj.put("countPerPage", countPerPage);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return MeshowServerConfig.HTTP_SERVER.getUrl() + encodeParam(jsonObj.toString());
    }

    /**
     * For a logged-in user, sends the phone number and verification code followed by an sv value.
     * Returns null otherwise.
     */
    public static String getPhoneBindUrl(String mobiles, String mailCode) {
        if (!isNotLoggedIn()) {
            JSONObject jsonObj = buildBaseJson();
            try {
                jsonObj.put("FuncTag", 40000025);
                jsonObj.put("phoneNum", mobiles);
                jsonObj.put("userId", MeshowSetting.getInstance().getUserId());
                jsonObj.put("token", MeshowSetting.getInstance().getToken());
                jsonObj.put("verifyCode", mailCode);
                // sign receives the object once phoneNum, userId, token, verifyCode and the base
                // fields are in it, so a field added after this line is not part of its input.
                jsonObj.put("sv", SecurityFunctionsUtil.sign(jsonObj));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return MeshowServerConfig.HTTP_SERVER.getUrl() + encodeParam(jsonObj.toString());

        }
        return null;
    }

    /**
     * Not gated on login, because the appeal carries its own user id from
     * accountAppealData.appealId. Fields are renamed on the way out: reason becomes name,
     * description becomes identity, accountNo becomes mobiles, title becomes passwords and
     * imageList becomes chargeList. Each optional one is sent only when it is non-empty or
     * non-null.
     */
    public static String getAppealUrl(AccountAppealData accountAppealData) {
        JSONObject jsonObj = buildBaseJson();
        try {
            jsonObj.put("FuncTag", 51010109);
            // A null accountAppealData throws NullPointerException here. The JSONException catch
            // does not handle it, so it reaches the caller.
            jsonObj.put("userId", accountAppealData.appealId);
            jsonObj.put("appealPhoneNum", accountAppealData.contact);
            if (!TextUtils.isEmpty(accountAppealData.reason)) {
                jsonObj.put("name", accountAppealData.reason);
            }
            if (!TextUtils.isEmpty(accountAppealData.description)) {
                jsonObj.put("identity", accountAppealData.description);
            }
            if (!TextUtils.isEmpty(accountAppealData.accountNo)) {
                jsonObj.put("mobiles", accountAppealData.accountNo);
            }
            if (!TextUtils.isEmpty(accountAppealData.title)) {
                jsonObj.put("passwords", accountAppealData.title);
            }

            if(accountAppealData.imageList!=null) {
                jsonObj.put("chargeList", accountAppealData.imageList);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The base URL comes from MeshowServerConfig.getHttpServerUrl() instead of
        // HTTP_SERVER.getUrl(). The other appeal builders and getSofaRoomListUrl do the same.
        return MeshowServerConfig.getHttpServerUrl() + encodeParam(jsonObj.toString());

    }

    /**
     * No login gate. When userId is 0, the stored MeshowSetting id is used; otherwise the given
     * one is used. For example, userId 0 with a stored id of 123 sends "123", and userId 456 sends
     * "456".
     */
    public static String getSmsCodeUrl(String mobiles, int type, long userId, int verifyType) {
        JSONObject jsonObj = buildBaseJson();
        try {
            jsonObj.put("FuncTag", 40000020);
            jsonObj.put("ir", verifyType);
            jsonObj.put("phoneNum", mobiles);
            jsonObj.put("smsType", type);
            String uid = "";
            // Concatenating onto the empty string turns the long into text. Here userId goes into
            // the JSON as a quoted string, not as a number as in most other builders.
            if (userId == 0) {
                uid = uid + MeshowSetting.getInstance().getUserId();
            } else {
                uid = uid+userId;
            }
            jsonObj.put("userId", uid);
            // sign sees FuncTag, ir, phoneNum, smsType, userId and the base fields, so every one
            // of these must be put before this line to be part of its input.
            jsonObj.put("sv", SecurityFunctionsUtil.sign(jsonObj));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return MeshowServerConfig.HTTP_SERVER.getUrl() + encodeParam(jsonObj.toString());
    }

    /**
     * Carries only the base fields and the FuncTag, with no user data and no login check.
     */
    public static String getAppealStartUrl() {
        JSONObject jsonObj = buildBaseJson();
        try {
            jsonObj.put("FuncTag", 51010111);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return MeshowServerConfig.getHttpServerUrl() + encodeParam(jsonObj.toString());

    }

    /**
     * Looks up an appeal by the code passed in. A null code is removed by JSONObject.put, which
     * leaves only the FuncTag and the base fields.
     */
    public static String getAppealStatusUrl(String code) {
        JSONObject jsonObj = buildBaseJson();
        try {
            jsonObj.put("FuncTag", 51010110);
            jsonObj.put("appealCode", code);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return MeshowServerConfig.getHttpServerUrl() + encodeParam(jsonObj.toString());

    }

    /**
     * Sends only the profile fields that differ from what MeshowSetting holds, so an unchanged
     * profile produces a request with just the session fields. An empty nickname or introduction,
     * or a gender or city of -1, leaves that field out.
     */
    public static String getUserUpdateUrl(UserProfile accName) {

        if(!isNotLoggedIn()) {
            JSONObject jsonObj = buildBaseJson();
            try {
                jsonObj.put("FuncTag", 10005002);
                jsonObj.put("userId", MeshowSetting.getInstance().getUserId());
                jsonObj.put("token", MeshowSetting.getInstance().getToken());
                if (!TextUtils.isEmpty(accName.getNickName()) && !TextUtils.equals(accName.getNickName(), MeshowSetting.getInstance().getNickName())) {
                    // A backslash is put before each double quote, and JSONObject.toString then
                    // escapes both characters again. The nickname a"b becomes a\"b before the put,
                    // so the decoded value keeps the backslash.
                    String nickName = accName.getNickName().replace("\"", "\\\"");
                    // The escaped nickname is logged through Log.logNetwork before it is added.
                    Log.logNetwork("request", "nickname = " + nickName);
                    jsonObj.put("nickname", nickName);
                }
                // A getSex() value of -1 counts as unset. Any other value is sent only when it
                // differs from the stored gender, and the city uses the same rule on the next
                // check.
                if (accName.getSex() != -1 && accName.getSex() != MeshowSetting.getInstance().getSex()) {
                    jsonObj.put("gender", accName.getSex());
                }
                if (accName.getCityId() != -1 && accName.getCityId() != MeshowSetting.getInstance().getCityId()) {
                    jsonObj.put("city", accName.getCityId());
                }
                // The introduction is compared with the stored UserProfile's one using equals, so
                // a change in letter case alone still counts as different and is sent.
                if (!TextUtils.isEmpty(accName.getIntroduce()) && !accName.getIntroduce().equals(MeshowSetting.getInstance().getUserProfile().getIntroduce())) {
                    jsonObj.put("introduce", accName.getIntroduce());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return MeshowServerConfig.HTTP_SERVER.getUrl() + encodeParam(jsonObj.toString());
        }
        return null;

    }

    /**
     * startLoginTime is sent under the key count. There is no token and no login check.
     */
    public static String getFriendCountUrl(int startLoginTime) {
        JSONObject jsonObj = buildBaseJson();
        try {
            jsonObj.put("FuncTag", 10002003);
            jsonObj.put("userId", MeshowSetting.getInstance().getUserId());
            jsonObj.put("count", startLoginTime);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return MeshowServerConfig.HTTP_SERVER.getUrl() + encodeParam(jsonObj.toString());
    }

    /**
     * Has three outcomes: null when isNotLoggedIn is true, an empty string from the inner check,
     * or the URL. A caller must test for both null and empty.
     */
    public static String getPhoneVerifyUrl(String mobiles, String mailCode) {


        if (!isNotLoggedIn()) {
            // This second check reads MeshowSetting, not CommonSetting. It returns only when that
            // token is empty and that user id is negative; if a token is present or the id is
            // non-negative, the method continues.
            if(TextUtils.isEmpty(MeshowSetting.getInstance().getToken()) && MeshowSetting.getInstance().getUserId()<0){
                return "";
            }
            JSONObject jsonObj = buildBaseJson();
            try {
                jsonObj.put("FuncTag", 40000024);
                jsonObj.put("phoneNum", mobiles);
                jsonObj.put("token", MeshowSetting.getInstance().getToken());
                // type is fixed at 30 for this request.
                jsonObj.put("type", 30);

                jsonObj.put("userId", MeshowSetting.getInstance().getUserId());
                jsonObj.put("verifyCode", mailCode);
                // sv is computed after verifyCode is put, so every field above this line is part
                // of the sign input.
                jsonObj.put("sv", SecurityFunctionsUtil.sign(jsonObj));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return MeshowServerConfig.HTTP_SERVER.getUrl() + encodeParam(jsonObj.toString());
        }
        return null;
    }

    /**
     * The page size is fixed at 20; only the page number comes from the caller.
     */
    public static String getRoomPageUrl(int pageNo) {
        if(!isNotLoggedIn()) {
            int countPerPage = 20;
            JSONObject jsonObj = buildBaseJson();
            try {
                jsonObj.put("FuncTag", 10003012);
                jsonObj.put("userId", MeshowSetting.getInstance().getUserId());
                jsonObj.put("token", MeshowSetting.getInstance().getToken());
                jsonObj.put("pageIndex", pageNo);
                jsonObj.put("countPerPage", countPerPage);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return MeshowServerConfig.HTTP_SERVER.getUrl() + encodeParam(jsonObj.toString());
        }
        return null;
    }

    /**
     * Sends only the session fields with its FuncTag. Returns null when not logged in.
     */
    public static String getWithdrawStatusUrl() {
        if(!isNotLoggedIn()) {
        JSONObject jsonObj = buildBaseJson();
        try {
            jsonObj.put("FuncTag", 51010606);
            jsonObj.put("userId", MeshowSetting.getInstance().getUserId());
            jsonObj.put("token", MeshowSetting.getInstance().getToken());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return MeshowServerConfig.HTTP_SERVER.getUrl() + encodeParam(jsonObj.toString());
        }
        return null;
    }

    /**
     * mailCode is sent as verifyCode. Unlike getPhoneVerifyUrl, no sv is added.
     */
    public static String getWithdrawVerifyUrl(String mailCode) {
        if(!isNotLoggedIn()) {
            JSONObject jsonObj = buildBaseJson();
            try {
                jsonObj.put("FuncTag", 51010604);
                jsonObj.put("verifyCode", mailCode);
                jsonObj.put("userId", MeshowSetting.getInstance().getUserId());
                jsonObj.put("token", MeshowSetting.getInstance().getToken());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return MeshowServerConfig.HTTP_SERVER.getUrl() + encodeParam(jsonObj.toString());
        }
        return null;
    }

    /**
     * Reads both the token and the user id from CommonSetting.
     */
    public static String getAccountBalanceUrl() {
        if(!isNotLoggedIn()) {
            JSONObject jsonObj = buildBaseJson();
            try {
                jsonObj.put("FuncTag", 50002015);
                jsonObj.put("token", CommonSetting.getInstance().getToken());
                jsonObj.put("userId", CommonSetting.getInstance().getUserId());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return MeshowServerConfig.HTTP_SERVER.getUrl() + encodeParam(jsonObj.toString());
        }
        return null;
    }

    /**
     * The amount is put as withdrawAmount before sv is computed, so the amount is part of the sign
     * input.
     */
    public static String getWithdrawUrl(int withdrawamount) {
        if(!isNotLoggedIn()) {
            JSONObject jsonObj = buildBaseJson();
            try {
                jsonObj.put("FuncTag", 51010607);
                jsonObj.put("userId", MeshowSetting.getInstance().getUserId());
                jsonObj.put("token", MeshowSetting.getInstance().getToken());
                jsonObj.put("withdrawAmount", withdrawamount);
                jsonObj.put("sv", SecurityFunctionsUtil.sign(jsonObj));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return MeshowServerConfig.HTTP_SERVER.getUrl() + encodeParam(jsonObj.toString());
        }
        return null;
    }

    /**
     * Sends only the session fields with its FuncTag. Returns null when not logged in.
     */
    public static String getWithdrawRecordsUrl() {
        if(!isNotLoggedIn()) {
            JSONObject jsonObj = buildBaseJson();
            try {
                jsonObj.put("FuncTag", 51010603);
                jsonObj.put("userId", MeshowSetting.getInstance().getUserId());
                jsonObj.put("token", MeshowSetting.getInstance().getToken());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return MeshowServerConfig.HTTP_SERVER.getUrl() + encodeParam(jsonObj.toString());
        }
        return null;
    }

    /**
     * The three bank strings are put as given. JSONObject.put drops a null one from the object
     * instead of writing a null value.
     */
    public static String getBankBindUrl(String bankcard, String bankname, String bankaddr) {
        if(!isNotLoggedIn()) {
            JSONObject jsonObj = buildBaseJson();
            try {
                jsonObj.put("FuncTag", 51010605);
                jsonObj.put("bankCard", bankcard);
                jsonObj.put("userId", MeshowSetting.getInstance().getUserId());
                jsonObj.put("token", MeshowSetting.getInstance().getToken());
                jsonObj.put("bankname", bankname);
                jsonObj.put("bankaddr", bankaddr);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return MeshowServerConfig.HTTP_SERVER.getUrl() + encodeParam(jsonObj.toString());
        }
        return null;
    }

    /**
     * Before any JSON is built, dp is rewritten to "dp=" plus its value and passed through
     * Magic.enp, so the dp key holds that result, not the caller's text. up is sent unchanged, and
     * sv is computed last over all the fields.
     */
    public static String getSyncUrl(String up, String dp) {
        if(!isNotLoggedIn()) {
            // The reassignment changes only the local parameter; the caller's string is untouched.
            dp = "dp=" + dp;
            String endp = Magic.enp(dp);
            JSONObject jsonObj = buildBaseJson();
            try {
                jsonObj.put("dp", endp);
                jsonObj.put("FuncTag", 40000008);
                jsonObj.put("token", MeshowSetting.getInstance().getToken());
                jsonObj.put("userId", MeshowSetting.getInstance().getUserId());
                jsonObj.put("up", up);
                jsonObj.put("sv", SecurityFunctionsUtil.sign(jsonObj));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return MeshowServerConfig.HTTP_SERVER.getUrl() + encodeParam(jsonObj.toString());
        }
        return null;
    }

    /**
     * actorId is sent only when type is 0; for any other operate type that argument is ignored.
     * The token is added only when non-null, although the login gate has already required a
     * non-empty CommonSetting token.
     */
    public static String getActorOperateUrl(int type, int status,long actorId) {
        if(!isNotLoggedIn()){
            JSONObject jsonObj = buildBaseJson();
            try {
                jsonObj.put("FuncTag", 51011008);
                jsonObj.put("userId",MeshowSetting.getInstance().getUserId());
                if(MeshowSetting.getInstance().getToken()!=null) {
                    jsonObj.put("token", MeshowSetting.getInstance().getToken());
                }
                jsonObj.put("operateType", type);
                jsonObj.put("status", status);
                if(type == 0){
                    jsonObj.put("actorId", actorId);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
            return MeshowServerConfig.HTTP_SERVER.getUrl() + encodeParam(jsonObj.toString());
        }
        return null;
    }

    /**
     * Uses the same session handling as getActorOperateUrl, plus the paging values.
     */
    public static String getActorOperateListUrl(int pageIndex, int countPerPage) {
        if(!isNotLoggedIn()){
            JSONObject jsonObj = buildBaseJson();
            try {
                jsonObj.put("FuncTag", 51011009);
                jsonObj.put("userId", MeshowSetting.getInstance().getUserId());
                jsonObj.put("pageIndex", pageIndex);
                jsonObj.put("countPerPage", countPerPage);
                if(MeshowSetting.getInstance().getToken()!=null) {
                    jsonObj.put("token", MeshowSetting.getInstance().getToken());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return MeshowServerConfig.HTTP_SERVER.getUrl() + encodeParam(jsonObj.toString());
        }
        return null;
    }

    /**
     * Reads both the user id and the token from CommonSetting. Returns null when not logged in.
     */
    public static String getUserBagUrl() {
        if (!isNotLoggedIn()) {
            JSONObject jsonObj = buildBaseJson();
            try {
                jsonObj.put("FuncTag", 10005057);
                jsonObj.put("userId", CommonSetting.getInstance().getUserId());
                jsonObj.put("token", CommonSetting.getInstance().getToken());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return MeshowServerConfig.HTTP_SERVER.getUrl() + encodeParam(jsonObj.toString());
        }
        return null;
    }

    /**
     * Uses the API form when uploads are enabled. Otherwise it uses the CDN form with the same
     * cataId under output directory M/1. The caller has no flag to choose.
     */
    public static String getColumnDetailUrl(int cataId) {
        if(ReleaseConfig.isUploadEnabled) {
            JSONObject jsonObj = buildBaseJson();
            try {
                jsonObj.put("FuncTag", 20010303);
                jsonObj.put("cataId", cataId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return MeshowServerConfig.HTTP_SERVER.getUrl() + encodeParam(jsonObj.toString());
        }
        return CdnRequestBuilder.createWithDefaults()
                .setRequestType(20010303)
                .appendParam("cataId", cataId)
                .setOutputDir("M/1")
                .build();

    }

    /**
     * Uses the CDN path unless the API is requested or CDN is disabled.
     */
    public static String getColumnListUrl(int type, int start, int offset,ColumnItem.cdnState cdnState,boolean isFirstpage,int dropdownCount, int showRoomGuest) {
        // Only the API state forces the API form. Any other cdnState value goes to the CDN path
        // unless uploads are enabled.
        boolean useApi = cdnState == ColumnItem.cdnState.API;
        // The IP-based city id is read up front because both forms use it, though only for type
        // 42.
        int cityId = MeshowSetting.getInstance().getIpCityId();
        if(useApi || ReleaseConfig.isUploadEnabled) {
            JSONObject jsonObj = buildBaseJson();
            try {
                jsonObj.put("FuncTag", 20010302);
                jsonObj.put("cataId", type);
                jsonObj.put("start", start);
                jsonObj.put("offset", offset);
                // dropDownCount is optional and is sent only when positive.
                if(dropdownCount>0){
                    jsonObj.put("dropDownCount", dropdownCount);
                }
                if (42 == type) {
                    jsonObj.put("cityId", cityId);
                }
                jsonObj.put("showRoomGuest", showRoomGuest);
                // userId is left out for visitors and for type 1551, so those requests carry no
                // user-specific field.
                if (!MeshowSetting.getInstance().isVisitor() && !(type==1551)) {
                    jsonObj.put("userId", MeshowSetting.getInstance().getUserId());
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
            return MeshowServerConfig.HTTP_SERVER.getUrl() + encodeParam(jsonObj.toString());
        }
        // The CDN path is built by hand as key-value pairs joined with underscores. For example,
        // type 5, start 0, offset 20, dropdownCount 0, a source code of 7 and version code 100
        // give a-1_c-7_cataId-5_start-0_offset-20_platform-2_v-100. showRoomGuest and userId are
        // not part of this path.
        StringBuilder sb = new StringBuilder();
        try {
            sb.append("a").append("-").append(1);
            sb.append("_").append("c").append("-").append(Integer.valueOf(MeshowSetting.getInstance().getSourceCode()));
            sb.append("_").append("cataId").append("-").append(type);
            sb.append("_").append("start").append("-").append(start);
            sb.append("_").append("offset").append("-").append(offset);
            // This underscore separates offset from the next pair. Each optional pair appends its
            // own trailing underscore, which keeps exactly one separator between pairs.
            sb.append("_");
            if(dropdownCount>0){
                sb.append("dropDownCount").append("-").append(dropdownCount);
                sb.append("_");
            }
            if (42 == type) {
                sb.append("cityId").append("-").append(cityId);
                sb.append("_");
            }
            sb.append("platform").append("-").append(2);
            sb.append("_");
            sb.append("v").append("-").append(Util.getVersionCode());
        } catch (NumberFormatException e) {
            // After a NumberFormatException, the path built up to that point is still used in the
            // URL.
            e.printStackTrace();
        }
        return MeshowServerConfig.HTTP_SERVER_WEB.getUrl() + "/CDN/output/M/1/I/" + 20010302 + "/P/"
                + sb.toString() + "/json.js";
    }

    /**
     * Builds the common fields inline instead of calling buildBaseJson, with a fixed at 2, so a
     * change to buildBaseJson does not reach this request. gender is always -1, and cityName is
     * added only when non-empty.
     */
    public static String getCityRoomListUrl(String cityName, int start, int offset, ColumnItem.cdnState cdnState) {
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("platform", 2);
            jsonObj.put("a", 2);
            jsonObj.put("c", Integer.valueOf(CommonSetting.getInstance().getSourceCode()));
            jsonObj.put("v", Util.getVersionCode());
            jsonObj.put("FuncTag", 20010401);
            jsonObj.put("start", start);
            jsonObj.put("offset", offset);
            jsonObj.put("gender", -1);
            if (!TextUtils.isEmpty(cityName)) {
                jsonObj.put("cityName", cityName);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return MeshowServerConfig.HTTP_SERVER.getUrl() + encodeParam(jsonObj.toString());
    }


    /**
     * The end parameter is sent as offset. There is no token and no login check.
     */
    public static String getFollowingListUrl(int start, int end) {
        JSONObject jsonObj = buildBaseJson();
        try {
            jsonObj.put("FuncTag", 20000406);
            jsonObj.put("userId", CommonSetting.getInstance().getUserId());
            jsonObj.put("start", start);
            jsonObj.put("offset", end);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return MeshowServerConfig.HTTP_SERVER.getUrl() + encodeParam(jsonObj.toString());
    }

    /**
     * No login gate: the request is always built, and a token is attached only for a logged-in
     * user.
     */
    public static String getFanListUrl(int start, int end) {
        JSONObject jsonObj = buildBaseJson();
        try {
            jsonObj.put("FuncTag", 20000403);
            jsonObj.put("userId", CommonSetting.getInstance().getUserId());
            if(!isNotLoggedIn()){
                jsonObj.put("token", MeshowSetting.getInstance().getToken());
            }
            jsonObj.put("start", start);
            jsonObj.put("offset", end);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return MeshowServerConfig.HTTP_SERVER.getUrl() + encodeParam(jsonObj.toString());
    }

    /**
     * Sends only the session fields. Returns null when not logged in.
     */
    public static String getSessionUrl() {
        if(!isNotLoggedIn()) {
            JSONObject jsonObj = buildBaseJson();
            try {
                jsonObj.put("FuncTag", 10001043);
                jsonObj.put("userId", MeshowSetting.getInstance().getUserId());
                jsonObj.put("token", MeshowSetting.getInstance().getToken());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return MeshowServerConfig.HTTP_SERVER.getUrl() + encodeParam(jsonObj.toString());
        }
        return null;
    }

    /**
     * Looking up one's own id needs a session: the token is added, or null is returned when not
     * logged in. For any other ownerId no token is sent and no login is needed. For example, with
     * a stored id of 100, ownerId 100 as a visitor yields null, while ownerId 200 yields a URL.
     */
    public static String getUserDetailUrl(long ownerId){
        JSONObject jsonObject=buildBaseJson();
        try{
            jsonObject.put("FuncTag", 10005001);

            if(ownerId == MeshowSetting.getInstance().getUserId()){
                if(!isNotLoggedIn()){
                    jsonObject.put("token", MeshowSetting.getInstance().getToken());
                }
                else {
                    return null;
                }
            }
            jsonObject.put("userId", ownerId);
        }catch (JSONException e){
            e.printStackTrace();
        }
        return MeshowServerConfig.HTTP_SERVER.getUrl()+encodeParam(jsonObject.toString());
    }

    /**
     * Lookup by room id with no session fields.
     */
    public static String getRoomInfoUrl(long roomId){
        JSONObject jsonObject=buildBaseJson();
        try{
            jsonObject.put("FuncTag", 10005066);
            jsonObject.put("roomId",roomId);
        }catch (JSONException e){
            e.printStackTrace();
        }
        return MeshowServerConfig.HTTP_SERVER.getUrl()+encodeParam(jsonObject.toString());
    }

    /**
     * Lookup by the given user id with no session fields.
     */
    public static String getUserInfoUrl(long ownerId){
        JSONObject jsonObject=buildBaseJson();
        try{
            jsonObject.put("FuncTag", 10005052);
            jsonObject.put("userId",ownerId);
        }catch (JSONException e){
            e.printStackTrace();
        }
        return MeshowServerConfig.HTTP_SERVER.getUrl()+encodeParam(jsonObject.toString());
    }

    /**
     * Lookup by the given user id, with no token and no login check.
     */
    public static String getUserAccountUrl(long userId){
        JSONObject jsonObject=buildBaseJson();
        try{
            jsonObject.put("FuncTag", 51010116);
            jsonObject.put("userId",userId);
        }catch (JSONException e){
            e.printStackTrace();
        }
        return MeshowServerConfig.HTTP_SERVER.getUrl()+encodeParam(jsonObject.toString());
    }

    /**
     * lat and lng are doubles, and JSONObject.put throws JSONException for NaN or infinite values.
     * If that happens, userId and token are left out as well, because they are put afterwards.
     */
    public static String getLocationUrl(double lat,double lng){
        JSONObject jsonObject=buildBaseJson();
        try{
            jsonObject.put("FuncTag", 50006001);
            jsonObject.put("lat", lat);
            jsonObject.put("lng", lng);
            jsonObject.put("userId", CommonSetting.getInstance().getUserId());
            if(!isNotLoggedIn()){
                jsonObject.put("token", CommonSetting.getInstance().getToken());
            }
        }catch (JSONException e){
            e.printStackTrace();
        }
        return MeshowServerConfig.HTTP_SERVER.getUrl()+encodeParam(jsonObject.toString());
    }

    /**
     * Takes the token and the user id from the caller instead of the settings singletons, with no
     * login gate.
     */
    public static String getUserTokenUrl(long userId,String token){
        JSONObject jsonObject=buildBaseJson();
        try{
            jsonObject.put("FuncTag", 51010115);
            jsonObject.put("token",token);
            jsonObject.put("userId",userId);
        }catch (JSONException e){
            e.printStackTrace();
        }
        return MeshowServerConfig.HTTP_SERVER.getUrl()+encodeParam(jsonObject.toString());
    }

    /**
     * The int parameter is sent as userVerifyType, and sv is computed after it is put.
     */
    public static String getUserVerifyUrl(int mailCode) {
        if(!isNotLoggedIn()){
            JSONObject jsonObj = buildBaseJson();
            try {
                jsonObj.put("FuncTag", 51010601);
                jsonObj.put("userId", MeshowSetting.getInstance().getUserId());
                jsonObj.put("token", MeshowSetting.getInstance().getToken());
                jsonObj.put("userVerifyType", mailCode);
                jsonObj.put("sv", SecurityFunctionsUtil.sign(jsonObj));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return MeshowServerConfig.HTTP_SERVER.getUrl() + encodeParam(jsonObj.toString());
        }
        return null;
    }

    /**
     * platform and a are put again with the values buildBaseJson already set. put replaces the
     * earlier mapping, so the result is the same.
     */
    public static String getRoomListUrl(int roomSource, int pageIndex,int countPerPage){

        if(!isNotLoggedIn()){
            JSONObject jsonObject=buildBaseJson();
            try{
                jsonObject.put("FuncTag", 10003021);
                jsonObject.put("userId", MeshowSetting.getInstance().getUserId());
                jsonObject.put("roomSource", roomSource);
                jsonObject.put("pageIndex", pageIndex);
                jsonObject.put("countPerPage", countPerPage);
                jsonObject.put("platform", 2);
                jsonObject.put("a", ReleaseConfig.channelId);
                jsonObject.put("token", CommonSetting.getInstance().getToken());
            }catch (JSONException e){
                e.printStackTrace();
            }
            return MeshowServerConfig.HTTP_SERVER.getUrl()+encodeParam(jsonObject.toString());
        }
        return null;
    }

    /**
     * Lookup by room id with no session fields.
     */
    public static String getRoomStatusUrl(long roomId) {
        JSONObject jsonObj = buildBaseJson();
        try {
            jsonObj.put("FuncTag", 51001013);
            jsonObj.put("roomId", roomId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
            return MeshowServerConfig.HTTP_SERVER.getUrl() + encodeParam(jsonObj.toString());
    }

    /**
     * Sends a room id and a title id with no session fields.
     */
    public static String getRoomTitleUrl(long roomId, long titleId){
        JSONObject jsonObject=buildBaseJson();
        try{
            jsonObject.put("FuncTag", 51070106);
            jsonObject.put("roomId", roomId);
            jsonObject.put("titleId", titleId);
        }catch (JSONException e){
            e.printStackTrace();
        }
        return MeshowServerConfig.HTTP_SERVER.getUrl()+encodeParam(jsonObject.toString());
    }

    /**
     * Paged request keyed by titleId, with no session fields.
     */
    public static String getTitleListUrl(long titleId,int pageIndex, int countPerPage){
        JSONObject jsonObject=buildBaseJson();
        try{
            jsonObject.put("FuncTag", 50002022);

            jsonObject.put("titleId", titleId);
            jsonObject.put("pageIndex", pageIndex);
            jsonObject.put("countPerPage", countPerPage);
        }catch (JSONException e){
            e.printStackTrace();
        }
            return MeshowServerConfig.HTTP_SERVER.getUrl()+encodeParam(jsonObject.toString());
    }

    /**
     * ticketIds is sent as a single string, so any joining of several ids must be done by the
     * caller.
     */
    public static String getTicketBatchUrl(String ticketIds) {
            if(!isNotLoggedIn()){
                JSONObject jsonObj = buildBaseJson();
                try {
                    jsonObj.put("FuncTag", 10006060);
                    jsonObj.put("token", MeshowSetting.getInstance().getToken());
                    jsonObj.put("userId", MeshowSetting.getInstance().getUserId());
                    jsonObj.put("ticketIds", ticketIds);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return MeshowServerConfig.HTTP_SERVER.getUrl() + encodeParam(jsonObj.toString());
            }

            return null;
    }

    /**
     * The flag only selects the FuncTag: true gives 51070311 and false gives 51070310. No other
     * parameter is sent.
     */
    public static  String getToggleStatusUrl(boolean isDel){
        JSONObject jsonObject=buildBaseJson();
        try{
            if(isDel){
                jsonObject.put("FuncTag", 51070311);
            }else {
                jsonObject.put("FuncTag", 51070310);
            }
        }catch (JSONException e){
            e.printStackTrace();
        }
        return MeshowServerConfig.HTTP_SERVER.getUrl()+encodeParam(jsonObject.toString());
    }

    /**
     * The versionCode, versionName and sdkVersion values come from the caller, not from
     * Util.getVersionCode.
     */
    public static String getVersionUpdateUrl(int newVersionCode, String newVersionName,int newApiLevel) {
        JSONObject jsonObj = buildBaseJson();
        try {
            jsonObj.put("FuncTag", 10007002);
            jsonObj.put("versionCode", newVersionCode);
            jsonObj.put("versionName", newVersionName);
            jsonObj.put("sdkVersion", newApiLevel);
            // userId is added only when the stored id is positive, so an id of 0 or less leaves
            // the key out.
            if(MeshowSetting.getInstance().getUserId() > 0) {
                jsonObj.put("userId", MeshowSetting.getInstance().getUserId());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return MeshowServerConfig.HTTP_SERVER.getUrl() + encodeParam(jsonObj.toString());
    }

    /**
     * activityId is sent as actId together with the paging values. There are no session fields.
     */
    public static String getActivityUrl(int activityId, int pageIndex, int countPerPage) {
        JSONObject jsonObj = buildBaseJson();
        try {
            jsonObj.put("FuncTag", 50002004);
            jsonObj.put("actId", activityId);
            jsonObj.put("pageIndex", pageIndex);
            jsonObj.put("countPerPage", countPerPage);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return MeshowServerConfig.HTTP_SERVER.getUrl() + encodeParam(jsonObj.toString());
    }

    /**
     * Paged request for an actor, with no session fields.
     */
    public static String getActorListUrl(long actorId, int pageIndex, int countPerPage) {
        JSONObject jsonObj = buildBaseJson();
        try {
            jsonObj.put("FuncTag", 50002016);
            jsonObj.put("actorId", actorId);
            jsonObj.put("pageIndex", pageIndex);
            jsonObj.put("countPerPage", countPerPage);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return MeshowServerConfig.HTTP_SERVER.getUrl() + encodeParam(jsonObj.toString());
    }

    /**
     * Sends the stored MeshowSetting user id with no token and no login check.
     */
    public static String getRecommendListUrl(){
        JSONObject jsonObject=buildBaseJson();
        try{
            jsonObject.put("FuncTag", 51090304);
            jsonObject.put("userId",MeshowSetting.getInstance().getUserId());
        }catch (JSONException e){
            e.printStackTrace();
        }
        return MeshowServerConfig.HTTP_SERVER.getUrl()+encodeParam(jsonObject.toString());
    }

    /**
     * The caller supplies the FuncTag itself through typeSign, so the caller chooses the
     * operation. ownerId, not the stored id, is sent as userId, and the token is added only when
     * non-null.
     */
    public static String getTypedListUrl(int typeSign, long ownerId, int pageIndex) {
        if(!isNotLoggedIn()) {
            JSONObject jsonObject = buildBaseJson();
            try {
                jsonObject.put("FuncTag", typeSign);
                jsonObject.put("userId", ownerId);
                jsonObject.put("pageIndex", pageIndex);
                if(MeshowSetting.getInstance().getToken()!=null) {
                    jsonObject.put("token", MeshowSetting.getInstance().getToken());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return MeshowServerConfig.HTTP_SERVER.getUrl() + encodeParam(jsonObject.toString());
        }
        return null;
    }

    /**
     * Sends the news id with CommonSetting's user id and MeshowSetting's token. Returns null when
     * not logged in.
     */
    public static String getNewsLikeUrl(long mNewsId) {
        if(!isNotLoggedIn()) {
            JSONObject jsonObj = buildBaseJson();
            try {
                jsonObj.put("FuncTag", 20006027);
                jsonObj.put("userId", CommonSetting.getInstance().getUserId());
                jsonObj.put("token", MeshowSetting.getInstance().getToken());
                jsonObj.put("newsId", mNewsId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return MeshowServerConfig.HTTP_SERVER.getUrl() + encodeParam(jsonObj.toString());
        }
        return null;
    }

    /**
     * taskIdValue is sent as newUserTaskId, and sv is computed after it is put.
     */
    public static String getNewUserTaskUrl(int taskIdValue) {
        if(!isNotLoggedIn()){
            JSONObject jsonObj = buildBaseJson();
            try {
                jsonObj.put("FuncTag", 52050302);
                jsonObj.put("userId", MeshowSetting.getInstance().getUserId());
                jsonObj.put("token", MeshowSetting.getInstance().getToken());
                jsonObj.put("newUserTaskId", taskIdValue);
                jsonObj.put("sv", SecurityFunctionsUtil.sign(jsonObj));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return MeshowServerConfig.HTTP_SERVER.getUrl() + encodeParam(jsonObj.toString());
        }
        return null;
    }

    /**
     * Reads the user id and token from CommonSetting. Returns null when not logged in.
     */
    public static String getPayStatusUrl() {
        if(!isNotLoggedIn()){
            JSONObject jsonObj = buildBaseJson();
            try {
                jsonObj.put("FuncTag", 51011305);
                jsonObj.put("userId",CommonSetting.getInstance().getUserId());
                jsonObj.put("token", CommonSetting.getInstance().getToken());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return MeshowServerConfig.HTTP_SERVER.getUrl() + encodeParam(jsonObj.toString());
        }
        return null;
    }

    /**
     * Same session fields as getPayStatusUrl, plus the room id.
     */
    public static String getRoomPropStatusUrl(long roomId) {
        if(!isNotLoggedIn()){
            JSONObject jsonObj = buildBaseJson();
            try {
                jsonObj.put("FuncTag", 51011306);
                jsonObj.put("userId",CommonSetting.getInstance().getUserId());
                jsonObj.put("token", CommonSetting.getInstance().getToken());
                jsonObj.put("roomId", roomId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return MeshowServerConfig.HTTP_SERVER.getUrl() + encodeParam(jsonObj.toString());
        }
        return null;
    }

    /**
     * Maps UserNews fields as follows: likeCount is sent as newsType; textBuffer as imageMd5 when
     * contentType is 1, otherwise as mediaMd5; contentType as mediaType; source's status, nickname
     * and mediaId as mediaFrom, mediaUrl and mediaDur; summary as topic; and updateTime as
     * productId.
     */
    public static String getNewsPublishUrl(UserNews userNews) {

        if(!isNotLoggedIn()) {
            JSONObject jsonObj = buildBaseJson();
            try {
                jsonObj.put("FuncTag", 20006002);
                jsonObj.put("userId", CommonSetting.getInstance().getUserId());
                jsonObj.put("token", MeshowSetting.getInstance().getToken());
                jsonObj.put("newsType", userNews.likeCount);
                if(userNews.contentType == 1){
                    // textBuffer must be non-null. A NullPointerException here is caught by the
                    // Exception handler below, which leaves out every later field, yet the URL is
                    // still returned.
                    jsonObj.put("imageMd5", userNews.textBuffer.toString());
                }else {
                    jsonObj.put("mediaMd5", userNews.textBuffer.toString());
                }
                if(!TextUtils.isEmpty(userNews.content)) {
                    jsonObj.put("content", userNews.content);
                }

                jsonObj.put("mediaType", userNews.contentType);
                if(userNews.source!=null){
                    jsonObj.put("mediaFrom", userNews.source.status);
                    jsonObj.put("mediaUrl", userNews.source.nickname);
                    jsonObj.put("mediaDur", userNews.source.mediaId);
                }

                // buildPicUrls() is called twice: once for the null test and once for the value.
                if(userNews.buildPicUrls()!=null){
                    jsonObj.put("imageUrl",userNews.buildPicUrls());
                }

                if(!TextUtils.isEmpty(userNews.summary)) {
                    jsonObj.put("topic", userNews.summary);
                }

                // productId is sent only when updateTime is positive.
                if(userNews.updateTime > 0){
                    jsonObj.put("productId", userNews.updateTime);

                }
            }  catch (Exception e) {
                e.printStackTrace();
            }
            return MeshowServerConfig.HTTP_SERVER.getUrl() + encodeParam(jsonObj.toString());

        }
        return null;
    }



    /**
     * commentId is sent as toUserId, and the content only when it is non-empty.
     */
    public static String getNewsReplyUrl(long commentId, long mNewsId, String text) {

        if(!isNotLoggedIn()) {
            JSONObject jsonObj = buildBaseJson();
            try {
                jsonObj.put("FuncTag", 20006005);
                jsonObj.put("userId", CommonSetting.getInstance().getUserId());
                jsonObj.put("token", MeshowSetting.getInstance().getToken());
                jsonObj.put("toUserId", commentId);
                jsonObj.put("newsId", mNewsId);
                if(!TextUtils.isEmpty(text)) {
                    jsonObj.put("content", text);
                }

            }  catch (Exception e) {
                e.printStackTrace();
            }
            return MeshowServerConfig.HTTP_SERVER.getUrl() + encodeParam(jsonObj.toString());

        }
        return null;
    }
    /**
     * No login check. Sends only CommonSetting's user id.
     */
    public static String getNewsCountUrl() {
         JSONObject jsonObj = buildBaseJson();
            try {
                jsonObj.put("FuncTag", 20006020);
                jsonObj.put("userId", CommonSetting.getInstance().getUserId());

            }  catch (JSONException e) {
                e.printStackTrace();
            }
            return MeshowServerConfig.HTTP_SERVER.getUrl() + encodeParam(jsonObj.toString());


    }
    /**
     * Sends only the session fields. Returns null when not logged in.
     */
    public static String getAccountInfoUrl() {
        if(!isNotLoggedIn()) {
            JSONObject jsonObj = buildBaseJson();
            try {
                jsonObj.put("FuncTag", 50001029);
                jsonObj.put("token", MeshowSetting.getInstance().getToken());
                jsonObj.put("userId", MeshowSetting.getInstance().getUserId());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return MeshowServerConfig.HTTP_SERVER.getUrl() + encodeParam(jsonObj.toString());
        }
        return null;
    }

    /**
     * Sends only the session fields. Returns null when not logged in.
     */
    public static String getUserFamilyUrl() {
        if(!isNotLoggedIn()) {
            JSONObject jsonObj = buildBaseJson();
            try {
                jsonObj.put("FuncTag", 10008006);
                jsonObj.put("token", MeshowSetting.getInstance().getToken());
                jsonObj.put("userId", MeshowSetting.getInstance().getUserId());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Logs a fixed marker every time this URL is built.
            Log.logNetwork("test", "===1230 getUserFamilyUrl");
            return MeshowServerConfig.HTTP_SERVER.getUrl() + encodeParam(jsonObj.toString());
        }
        return null;
    }

    /**
     * actorId fills both roomId and href. href is HTTP_SERVER_WEB's URL, a slash and the id, so
     * actor 123 gives the base URL followed by /123.
     */
    public static String getChatSendUrl(long actorId, String content, int type) {
        if(!isNotLoggedIn()){
        JSONObject jsonObj = buildBaseJson();
        try {
            jsonObj.put("FuncTag", 20000002);
            jsonObj.put("roomId", actorId);
            jsonObj.put("content", content);
            jsonObj.put("userId", MeshowSetting.getInstance().getUserId());
            jsonObj.put("token", MeshowSetting.getInstance().getToken());
            jsonObj.put("href", MeshowServerConfig.HTTP_SERVER_WEB.getUrl() + "/" + actorId);
            jsonObj.put("sendType", type);
            // Type 1 adds a fixed ticketId string; other types send none.
            if(type==1){
                jsonObj.put("ticketId", "100001");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return MeshowServerConfig.HTTP_SERVER.getUrl() + encodeParam(jsonObj.toString());
        }
        return null;

    }

    /**
     * newsType is fixed at 10 and state at 1. Only the actor and the paging values come from the
     * caller.
     */
    public static String getActorNewsUrl(long actorId, int start, int offset) {
        JSONObject jsonObj = buildBaseJson();
        try {
            jsonObj.put("FuncTag", 20006030);
            jsonObj.put("userId", CommonSetting.getInstance().getUserId());
            jsonObj.put("actorId", actorId);
            jsonObj.put("newsType", 10);
            jsonObj.put("start", start);
            jsonObj.put("offset", offset);
            jsonObj.put("state", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return MeshowServerConfig.HTTP_SERVER.getUrl() + encodeParam(jsonObj.toString());


    }

    /**
     * Sends the comment id with the session fields. Returns null when not logged in.
     */
    public static String getCommentDeleteUrl(long mCommentId) {
        if(!isNotLoggedIn()) {
            JSONObject jsonObj = buildBaseJson();
            try {
                jsonObj.put("FuncTag", 20006019);
                jsonObj.put("userId", CommonSetting.getInstance().getUserId());
                jsonObj.put("token", MeshowSetting.getInstance().getToken());
                jsonObj.put("commentId", mCommentId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return MeshowServerConfig.HTTP_SERVER.getUrl() + encodeParam(jsonObj.toString());
        }
        return null;
    }


    /**
     * The parameter named roomId is sent under the key actorId, alongside the stored user id.
     */
    public static String getGuardInfoUrl(long roomId) {
        JSONObject jsonObj = buildBaseJson();
        try {
            jsonObj.put("FuncTag", 20031001);
            jsonObj.put("userId", MeshowSetting.getInstance().getUserId());
            jsonObj.put("actorId", roomId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return MeshowServerConfig.HTTP_SERVER.getUrl() + encodeParam(jsonObj.toString());

    }

    /**
     * Sends the comment id with the session fields. Returns null when not logged in.
     */
    public static String getCommentReplyUrl(long mCommentId) {
        if(!isNotLoggedIn()) {
            JSONObject jsonObj = buildBaseJson();
            try {
                jsonObj.put("FuncTag", 20006006);
                jsonObj.put("userId", CommonSetting.getInstance().getUserId());
                jsonObj.put("token", MeshowSetting.getInstance().getToken());
                jsonObj.put("commentId", mCommentId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return MeshowServerConfig.HTTP_SERVER.getUrl() + encodeParam(jsonObj.toString());
        }
        return null;
    }

    /**
     * newsIds is added only when the string is non-empty; otherwise the request carries just the
     * session fields.
     */
    public static String getNewsStateUrl(String ids) {
        if(!isNotLoggedIn()) {
            JSONObject jsonObj = buildBaseJson();
            try {
                jsonObj.put("FuncTag", 20006025);
                jsonObj.put("userId", CommonSetting.getInstance().getUserId());
                jsonObj.put("token", MeshowSetting.getInstance().getToken());
                if(!TextUtils.isEmpty(ids)) {
                    jsonObj.put("newsIds", ids);
                }
            }  catch (Exception e) {
                e.printStackTrace();
            }
            return MeshowServerConfig.HTTP_SERVER.getUrl() + encodeParam(jsonObj.toString());
        }
        return null;
    }

    /**
     * No login gate. The token is added only when logged in, and the search text only when
     * non-empty.
     */
    public static String getNewsSearchUrl(int sortType, String s, int start, int offset) {
            JSONObject jsonObj = buildBaseJson();
        try {
            jsonObj.put("FuncTag", 20006024);
            jsonObj.put("userId", CommonSetting.getInstance().getUserId());
            if(!isNotLoggedIn()) {
                jsonObj.put("token", MeshowSetting.getInstance().getToken());
            }
            if(!TextUtils.isEmpty(s)) {
                jsonObj.put("content", s);
            }
            jsonObj.put("sortType", sortType);
            jsonObj.put("start", start);
            jsonObj.put("offset", offset);
        }  catch (Exception e) {
            e.printStackTrace();
        }
            return MeshowServerConfig.HTTP_SERVER.getUrl() + encodeParam(jsonObj.toString());

        }

    /**
     * Sends the comment id with the session fields. Returns null when not logged in.
     */
    public static String getCommentLikeUrl(long mCommentId) {
        if(!isNotLoggedIn()) {
            JSONObject jsonObj = buildBaseJson();
            try {
                jsonObj.put("FuncTag", 20006028);
                jsonObj.put("userId", CommonSetting.getInstance().getUserId());
                jsonObj.put("token", MeshowSetting.getInstance().getToken());
                jsonObj.put("commentId", mCommentId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return MeshowServerConfig.HTTP_SERVER.getUrl() + encodeParam(jsonObj.toString());
        }
        return null;
    }

    /**
     * start is a long and end is an int, which is sent as offset. There are no session fields.
     */
    public static String getNewsFeedUrl(long start, int end) {
        JSONObject jsonObj = buildBaseJson();
        try {
            jsonObj.put("FuncTag", 20000009);
            jsonObj.put("start", start);
            jsonObj.put("offset", end);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return MeshowServerConfig.HTTP_SERVER.getUrl() + encodeParam(jsonObj.toString());
    }

    /**
     * priceId is sent as guardId, i as period and state as isDiscount.
     */
    public static String getGuardBuyUrl(long actorId, long priceId, int i, int state) {
        if(!isNotLoggedIn()) {
            JSONObject jsonObj = buildBaseJson();
            try {
                jsonObj.put("FuncTag", 20031002);
                jsonObj.put("userId", MeshowSetting.getInstance().getUserId());
                jsonObj.put("token", MeshowSetting.getInstance().getToken());
                jsonObj.put("actorId", actorId);
                jsonObj.put("guardId", priceId);
                jsonObj.put("period", i);
                jsonObj.put("isDiscount", state);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return MeshowServerConfig.HTTP_SERVER.getUrl() + encodeParam(jsonObj.toString());
        }
        return null;
    }

    /**
     * Paged request with the session fields. Returns null when not logged in.
     */
    public static String getGuardListUrl(int start, int offset) {
        if(!isNotLoggedIn()) {
            JSONObject jsonObj = buildBaseJson();
            try {
                jsonObj.put("FuncTag", 20031010);
                jsonObj.put("userId", MeshowSetting.getInstance().getUserId());
                jsonObj.put("token", MeshowSetting.getInstance().getToken());
                jsonObj.put("start", start);
                jsonObj.put("offset", offset);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return MeshowServerConfig.HTTP_SERVER.getUrl() + encodeParam(jsonObj.toString());
        }
        return null;
    }

    /**
     * Sends only type and count with the base fields.
     */
    public static String getTypedCountUrl(int type, int count) {
        JSONObject jsonObj = buildBaseJson();
        try {
            jsonObj.put("FuncTag", 20006021);
            jsonObj.put("type", type);
            jsonObj.put("count", count);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return MeshowServerConfig.HTTP_SERVER.getUrl() + encodeParam(jsonObj.toString());
    }

    /**
     * Always puts CommonSetting's token with no login gate. When the token is null, JSONObject.put
     * removes the key, so the request simply has no token.
     */
    public static String getTopicNewsUrl(int sortType,long topicId,int start,int offset,int dataType) {
        JSONObject jsonObj = buildBaseJson();
        try {
            jsonObj.put("FuncTag", 20006023);
            jsonObj.put("userId", CommonSetting.getInstance().getUserId());
            jsonObj.put("token", CommonSetting.getInstance().getToken());
            jsonObj.put("sortType", sortType);
            jsonObj.put("topicId", topicId);
            jsonObj.put("start", start);
            jsonObj.put("offset", offset);
            jsonObj.put("dataType", dataType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return MeshowServerConfig.HTTP_SERVER.getUrl() + encodeParam(jsonObj.toString());
    }

    /**
     * Puts MeshowSetting's token without a login check; a null token leaves the key out.
     */
    public static String getTopicDetailUrl(long topicId) {
        JSONObject jsonObj = buildBaseJson();
        try {
            jsonObj.put("FuncTag", 20006029);
            jsonObj.put("topicId", topicId);
            jsonObj.put("token", MeshowSetting.getInstance().getToken());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return MeshowServerConfig.HTTP_SERVER.getUrl() + encodeParam(jsonObj.toString());
    }

    /**
     * Sends the news id and paging values with CommonSetting's user id and no token.
     */
    public static String getNewsCommentsUrl(long newsId, int start, int offset) {
        JSONObject jsonObj = buildBaseJson();
        try {
            jsonObj.put("FuncTag", 20006007);
            jsonObj.put("userId", CommonSetting.getInstance().getUserId());
            jsonObj.put("newsId", newsId);
            jsonObj.put("start", start);
            jsonObj.put("offset", offset);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return MeshowServerConfig.HTTP_SERVER.getUrl() + encodeParam(jsonObj.toString());
    }

    /**
     * The content is put as given; JSONObject.toString handles any quotes in it when encoding.
     */
    public static String getSuggestionUrl(String content) {
        JSONObject jsonObj = buildBaseJson();
        try {
            jsonObj.put("FuncTag", 51140108);
            jsonObj.put("userId", CommonSetting.getInstance().getUserId());
            jsonObj.put("content", content);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return MeshowServerConfig.HTTP_SERVER.getUrl() + encodeParam(jsonObj.toString());
    }

    /**
     * Uses the API form when uploads are enabled; otherwise it builds a CDN path like
     * getColumnListUrl's, with a taken from channelId. A cityId of 0 leaves the city pair out in
     * both forms. For example, area 3, cityId 0, start 0, offset 20, channel 5, source code 7 and
     * version 100 give a-5_c-7_area-3_start-0_offset-20_platform-2_v-100.
     */
    public static String getAreaRoomListUrl(long area, int cityId, int start, int offset) {
        if(ReleaseConfig.isUploadEnabled){
            JSONObject jsonObj = buildBaseJson();
            try {
                jsonObj.put("FuncTag", 10002037);
                jsonObj.put("area", area);
                if(cityId != 0){
                    jsonObj.put("cityId", cityId);
                }
                jsonObj.put("start", start);
                jsonObj.put("offset", offset);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return MeshowServerConfig.HTTP_SERVER.getUrl() + encodeParam(jsonObj.toString());
        }
        StringBuilder sb = new StringBuilder();
        try {
            sb.append("a").append("-").append(ReleaseConfig.channelId);
            sb.append("_").append("c").append("-").append(Integer.valueOf(MeshowSetting.getInstance().getSourceCode()));
            sb.append("_").append("area").append("-").append(area);
            // Here each optional pair puts its underscore in front of itself, unlike
            // getColumnListUrl, where the underscore comes after the pair.
            if(cityId != 0){
                sb.append("_").append("cityId").append("-").append(cityId);
            }
            sb.append("_").append("start").append("-").append(start);
            sb.append("_").append("offset").append("-").append(offset);
            sb.append("_").append("platform").append("-").append(2);
            sb.append("_");
            sb.append("v").append("-").append(Util.getVersionCode());
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return MeshowServerConfig.HTTP_SERVER_WEB.getUrl() + "/CDN/output/M/1/I/" + 10002037 + "/P/"
                + sb.toString() + "/json.js";
    }

    /**
     * Requests a fixed first page of 8 entries.
     */
    public static String getCarouselUrl() {
        JSONObject jsonObj = buildBaseJson();
        try {
            jsonObj.put("FuncTag", 51070108);
            // userId is included only when the stored id is positive.
            if(MeshowSetting.getInstance().getUserId()>0){
                jsonObj.put("userId", MeshowSetting.getInstance().getUserId());
            }
            jsonObj.put("pageIndex", 1);
            jsonObj.put("pageCount", 8);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return MeshowServerConfig.HTTP_SERVER.getUrl() + encodeParam(jsonObj.toString());
    }

    /**
     * clanId is sent as ucId. The key order here does not change the request, because each key is
     * unique.
     */
    public static String getUcInfoUrl(long clanId) {
        if(!isNotLoggedIn()){
            JSONObject jsonObj = buildBaseJson();
            try {
                jsonObj.put("token", MeshowSetting.getInstance().getToken());
                jsonObj.put("ucId", clanId);
                jsonObj.put("FuncTag", 10005033);
                jsonObj.put("userId", MeshowSetting.getInstance().getUserId());
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return MeshowServerConfig.HTTP_SERVER.getUrl() + encodeParam(jsonObj.toString());
        }
        return null;
    }

    /**
     * Sends luckyId and idType with the session fields. Returns null when not logged in.
     */
    public static String getLuckyIdUrl(long luckyId, int idType) {
        if(!isNotLoggedIn()){
            JSONObject jsonObj = buildBaseJson();
            try {
                jsonObj.put("token", MeshowSetting.getInstance().getToken());
                jsonObj.put("luckyId", luckyId);
                jsonObj.put("idType", idType);
                jsonObj.put("FuncTag", 10005046);
                jsonObj.put("userId", MeshowSetting.getInstance().getUserId());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return MeshowServerConfig.HTTP_SERVER.getUrl() + encodeParam(jsonObj.toString());
        }
        return null;
    }

    /**
     * Sends virtualId with the session fields. Returns null when not logged in.
     */
    public static String getVirtualIdUseUrl(long virtualId) {
        if(!isNotLoggedIn()){
            JSONObject jsonObj = buildBaseJson();
            try {
                jsonObj.put("token", MeshowSetting.getInstance().getToken());
                jsonObj.put("virtualId", virtualId);
                jsonObj.put("FuncTag", 10005064);
                jsonObj.put("userId", MeshowSetting.getInstance().getUserId());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return MeshowServerConfig.HTTP_SERVER.getUrl() + encodeParam(jsonObj.toString());
        }
        return null;
    }

    /**
     * The search text is put as fuzzyString without trimming. currentPageNo goes to pageNum and
     * pageNumber to pageCount.
     */
    public static String getSearchUrl(String search, int currentPageNo, int pageNumber) {
        JSONObject jsonObj = buildBaseJson();
        try {
            jsonObj.put("FuncTag", 10002008);
            jsonObj.put("pageNum", currentPageNo);
            jsonObj.put("pageCount", pageNumber);
            jsonObj.put("fuzzyString", search);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return MeshowServerConfig.HTTP_SERVER.getUrl() + encodeParam(jsonObj.toString());
    }

    /**
     * No login gate. The token is added only when logged in.
     */
    public static String getNewsDetailUrl(long newsId) {
        JSONObject jsonObj = buildBaseJson();
        try {
            jsonObj.put("FuncTag", 20006012);
            jsonObj.put("userId", CommonSetting.getInstance().getUserId());
            if(!isNotLoggedIn()){
                jsonObj.put("token", MeshowSetting.getInstance().getToken());
            }
            jsonObj.put("newsId", newsId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return MeshowServerConfig.HTTP_SERVER.getUrl() + encodeParam(jsonObj.toString());
    }

    /**
     * vipDeposit is sent as type and payDay as periodCount.
     */
    public static String getVirtualBuyUrl(int virtualId, int payDay, int vipDeposit) {
        if(!isNotLoggedIn()) {
            JSONObject jsonObj = buildBaseJson();
            try {
                jsonObj.put("token", MeshowSetting.getInstance().getToken());
                jsonObj.put("userId", MeshowSetting.getInstance().getUserId());
                jsonObj.put("FuncTag", 10005041);

                jsonObj.put("virtualId", virtualId);
                jsonObj.put("type", vipDeposit);
                jsonObj.put("periodCount", payDay);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return MeshowServerConfig.HTTP_SERVER.getUrl() + encodeParam(jsonObj.toString());
        }
        return null;
    }

    /**
     * Uses the CDN form when cdn is true and uploads are disabled. The two forms name the paging
     * values differently: start and offset in the CDN path, pageIndex and countPerPage in the API
     * form, carrying the same numbers.
     */
    public static String getHistoryListUrl(int start, int offset,boolean cdn,int dropDownCount) {
        if(cdn && !ReleaseConfig.isUploadEnabled) {
            // The two CDN branches differ only in whether dropDownCount is appended, which keeps a
            // zero or negative count out of the path.
            if(dropDownCount > 0) {
                return CdnRequestBuilder.createWithDefaults()
                        .setRequestType(51070109)
                        .appendParam("userId", MeshowSetting.getInstance().getUserId())
                        .appendParam("start", start)
                        .appendParam("offset", offset)
                        .appendParam("dropDownCount", dropDownCount)
                        .setOutputDir("M/1")
                        .build();
            }else{
                return CdnRequestBuilder.createWithDefaults()
                        .setRequestType(51070109)
                        .appendParam("userId", MeshowSetting.getInstance().getUserId())
                        .appendParam("start", start)
                        .appendParam("offset", offset)
                        .setOutputDir("M/1")
                        .build();
            }
        }else{
            JSONObject jsonObj = buildBaseJson();
            try {
                jsonObj.put("FuncTag", 51070109);
                jsonObj.put("userId", MeshowSetting.getInstance().getUserId());
                jsonObj.put("pageIndex", start);
                jsonObj.put("countPerPage", offset);
                if(dropDownCount > 0) {
                    jsonObj.put("dropDownCount", dropDownCount);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return MeshowServerConfig.HTTP_SERVER.getUrl() + encodeParam(jsonObj.toString());
        }
    }

    /**
     * Matches getHistoryListUrl field for field, differing only in the request type 51070110.
     */
    public static String getPlayHistoryUrl(int start, int offset,boolean cdn,int dropDownCount) {
        if(cdn && !ReleaseConfig.isUploadEnabled) {
            if(dropDownCount > 0) {
                   return CdnRequestBuilder.createWithDefaults()
                .setRequestType(51070110)
                            .appendParam("userId", MeshowSetting.getInstance().getUserId())
                            .appendParam("start", start)
                            .appendParam("offset", offset)
                            .appendParam("dropDownCount", dropDownCount)
                        .setOutputDir("M/1")
                        .build();
            }else{
                return CdnRequestBuilder.createWithDefaults()
                        .setRequestType(51070110)
                        .appendParam("userId", MeshowSetting.getInstance().getUserId())
                        .appendParam("start", start)
                        .appendParam("offset", offset)
                        .setOutputDir("M/1")
                        .build();
            }
        }else{
            JSONObject jsonObj = buildBaseJson();
            try {
                jsonObj.put("FuncTag", 51070110);
                jsonObj.put("userId", MeshowSetting.getInstance().getUserId());
                jsonObj.put("pageIndex", start);
                jsonObj.put("countPerPage", offset);
                if(dropDownCount > 0) {
                    jsonObj.put("dropDownCount", dropDownCount);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return MeshowServerConfig.HTTP_SERVER.getUrl() + encodeParam(jsonObj.toString());
        }
    }

    /**
     * Quotes in the content get a backslash, as in getUserUpdateUrl. note is a hand-made brace
     * string of key:value pairs separated by semicolons, not JSON. For type 3 and no qq number it
     * reads {type:3;version:...;deviceType:...;os:...;network:...}, and qqNum is inserted after
     * type when present.
     */
    public static String getFeedbackUrl(String content, String qqnum, int type, DeviceInfo deviceInfo) {
        if(!isNotLoggedIn()) {
            JSONObject jsonObj = buildBaseJson();
            try {
                jsonObj.put("FuncTag", 10007001);
                jsonObj.put("userId", MeshowSetting.getInstance().getUserId());
                jsonObj.put("token", MeshowSetting.getInstance().getToken());
                if (!TextUtils.isEmpty(content)) {
                    jsonObj.put("content", content.replace("\"", "\\\""));
                }
                StringBuilder sb = new StringBuilder();
                sb.append("{type:" + type);
                if (!TextUtils.isEmpty(qqnum)) {
                    sb.append(";qqNum:" + qqnum);
                }
                // deviceInfo must be non-null. Otherwise the NullPointerException is caught below,
                // and note is never added.
                sb.append(";version:" + deviceInfo.versionName);
                sb.append(";deviceType:" + deviceInfo.model);
                sb.append(";os:" + deviceInfo.release);
                sb.append(";network:" + deviceInfo.network + "}");
                jsonObj.put("note", sb.toString());

            } catch (Exception e) {
                e.printStackTrace();
            }
            return MeshowServerConfig.HTTP_SERVER.getUrl() + encodeParam(jsonObj.toString());
        }
        return null;
    }

    /**
     * needNums is fixed at 20. newsIds is added only when non-empty, and the token is always put,
     * which JSONObject.put drops when it is null.
     */
    public static String getNewsRecommendUrl(String newsIds) {
        JSONObject jsonObj = buildBaseJson();
        try {
            jsonObj.put("FuncTag", 20006031);
            jsonObj.put("userId", CommonSetting.getInstance().getUserId());
            jsonObj.put("needNums", 20);
            if(!TextUtils.isEmpty(newsIds)) {
                jsonObj.put("newsIds", newsIds);
            }
            jsonObj.put("token", MeshowSetting.getInstance().getToken());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return MeshowServerConfig.HTTP_SERVER.getUrl() + encodeParam(jsonObj.toString());
    }

    /**
     * URL-encodes the request parameters as UTF-8; returns null for empty input or on failure.
     */
    private static String encodeParam(String string) {
        // URLEncoder turns JSON punctuation into percent escapes and spaces into '+', so
        // {"platform":2} becomes %7B%22platform%22%3A2%7D. An object's JSON text is at least {},
        // so the empty branch is not reached by the builders here.
        if (!TextUtils.isEmpty(string)) {
            try {
                return URLEncoder.encode(string, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * The ids arrive as a single string and are sent as userIds unchanged.
     */
    public static String getUsersBatchUrl(String ids) {
        JSONObject jsonObj = buildBaseJson();
        try {
            jsonObj.put("FuncTag", 10002033);
            jsonObj.put("userIds", ids);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return MeshowServerConfig.HTTP_SERVER.getUrl() + encodeParam(jsonObj.toString());

    }

    /**
     * ownerId is sent as roomId, and offset is fixed at 20.
     */
    public static String getRoomPreviewUrl(long ownerId) {
        JSONObject jsonObj = buildBaseJson();
        try {
            jsonObj.put("FuncTag", 50001032);
            jsonObj.put("roomId", ownerId);
            jsonObj.put("offset", 20);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return MeshowServerConfig.HTTP_SERVER.getUrl() + encodeParam(jsonObj.toString());
    }

    /**
     * A non-empty c replaces the stored source code as the c value in both forms; an empty or null
     * c falls back to CommonSetting. The API form builds its own base fields instead of calling
     * buildBaseJson.
     */
    public static String getClientConfigUrl(String c){
       if(ReleaseConfig.isUploadEnabled) {
           JSONObject jsonObj = new JSONObject();

           try {
               jsonObj.put("platform", 2);
               jsonObj.put("a", ReleaseConfig.channelId);
               // The conditional puts either the caller's string or the stored code converted by
               // Integer.valueOf, so c may be sent as text or as a number depending on the branch.
               jsonObj.put("c", TextUtils.isEmpty(c)?Integer.valueOf(CommonSetting.getInstance().getSourceCode()):c);
               jsonObj.put("v", Util.getVersionCode());
           } catch (JSONException e) {
               e.printStackTrace();
           }
           // FuncTag is put in its own try block, so it is still added even if one of the
           // base-field puts failed.
           try {
               jsonObj.put("FuncTag", 50001004);

           } catch (JSONException e) {
               e.printStackTrace();
           }
           return MeshowServerConfig.HTTP_SERVER.getUrl() + encodeParam(jsonObj.toString());
       }
        // For channel 5, an empty c with a stored source code of 7, and version 100, the CDN path
        // is a-5_c-7_platform-2_v-100.
        StringBuilder sb = new StringBuilder();
        try {
            sb.append("a").append("-").append(ReleaseConfig.channelId);
            sb.append("_").append("c").append("-").append(TextUtils.isEmpty(c)?Integer.valueOf(CommonSetting.getInstance().getSourceCode()):c);
            sb.append("_").append("platform").append("-").append(2);
            sb.append("_");
            sb.append("v").append("-").append(Util.getVersionCode());
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return MeshowServerConfig.HTTP_SERVER_WEB.getUrl() + "/CDN/output/M/1/I/" + 50001004 + "/P/"
                + sb.toString() + "/json.js";
    }

    /**
     * No CDN alternative and no session: always the API form with only the base fields.
     */
    public static String getConfigUrl(){
            JSONObject jsonObj = buildBaseJson();
            try {
                jsonObj.put("FuncTag", 50002012);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return MeshowServerConfig.HTTP_SERVER.getUrl() + encodeParam(jsonObj.toString());
    }

    /**
     * Uses the same rule as getColumnListUrl: the API form when cdnState is API or uploads are
     * enabled, and otherwise CdnRequestBuilder under M/1 with the same three values.
     */
    public static String getStatListUrl(int type,int fromIndex,int offset,ColumnItem.cdnState cdnState) {
        boolean useApi = cdnState == ColumnItem.cdnState.API;
        if(useApi || ReleaseConfig.isUploadEnabled) {
            JSONObject jsonObject=buildBaseJson();
            try{
                jsonObject.put("FuncTag", 55000003);

            jsonObject.put("type", type);
            jsonObject.put("start", fromIndex);
            jsonObject.put("offset",offset);
        }catch (JSONException e){
            e.printStackTrace();
        }
        return MeshowServerConfig.HTTP_SERVER.getUrl()+encodeParam(jsonObject.toString());
        }
        return CdnRequestBuilder.createWithDefaults()
                .setRequestType(55000003)
                .appendParam("type", type)
                .appendParam("start", fromIndex)
                .appendParam("offset", offset)
                .setOutputDir("M/1")
                .build();


    }

    /**
     * Paged request with the session fields. Returns null when not logged in.
     */
    public static String getPayListUrl(int start, int offset) {
        if(!isNotLoggedIn()) {
            JSONObject jsonObject = buildBaseJson();
            try {
                jsonObject.put("FuncTag", 55000001);
                jsonObject.put("userId", MeshowSetting.getInstance().getUserId());
                jsonObject.put("start", start);
                jsonObject.put("offset", offset);
                jsonObject.put("token", MeshowSetting.getInstance().getToken());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return MeshowServerConfig.HTTP_SERVER.getUrl() + encodeParam(jsonObject.toString());
        }
        return null;
    }

    /**
     * No login gate, even though it sends CommonSetting's token; put drops a null token.
     * Parameters are renamed: amount to num, prizeDate to time, prizeID to giftId, prizeName to
     * giftName, prizeCount to giftNum and comment to words.
     */
    public static String getAwardSubmitUrl(int type, String name, int amount, long prizeDate, long prizeID, String prizeName, int prizeCount, String comment) {
        JSONObject jsonObject=buildBaseJson();
        try{
            jsonObject.put("FuncTag", 51170101);
            jsonObject.put("userId",CommonSetting.getInstance().getUserId());
            jsonObject.put("token",CommonSetting.getInstance().getToken());
            jsonObject.put("type",type);
            jsonObject.put("awardName",name);
            jsonObject.put("num",amount);
            jsonObject.put("time",prizeDate);
            jsonObject.put("giftId",prizeID);
            jsonObject.put("giftName",prizeName);
            jsonObject.put("giftNum",prizeCount);
            jsonObject.put("words",comment);
        }catch (JSONException e){
            e.printStackTrace();
        }
        return MeshowServerConfig.HTTP_SERVER.getUrl()+encodeParam(jsonObject.toString());
    }
    /**
     * actorId is sent as roomId, along with CommonSetting's user id and token.
     */
    public static String getDrawStartUrl(long actorId) {
        JSONObject jsonObject=buildBaseJson();
        try{
            jsonObject.put("FuncTag", 51170102);
            jsonObject.put("userId",CommonSetting.getInstance().getUserId());
            jsonObject.put("token",CommonSetting.getInstance().getToken());
            jsonObject.put("roomId",actorId);
        }catch (JSONException e){
            e.printStackTrace();
        }
        return MeshowServerConfig.HTTP_SERVER.getUrl()+encodeParam(jsonObject.toString());
    }
    /**
     * Sends roomId and actorDrawId with CommonSetting's session fields and no login gate.
     */
    public static String getDrawActionUrl(long roomId,long actorDrawId) {
        JSONObject jsonObject=buildBaseJson();
        try{
            jsonObject.put("FuncTag", 51170103);
            jsonObject.put("userId",CommonSetting.getInstance().getUserId());
            jsonObject.put("token",CommonSetting.getInstance().getToken());
            jsonObject.put("roomId",roomId);
            jsonObject.put("actorDrawId",actorDrawId);
        }catch (JSONException e){
            e.printStackTrace();
        }
        return MeshowServerConfig.HTTP_SERVER.getUrl()+encodeParam(jsonObject.toString());
    }
    /**
     * userId is the caller's ownerId rather than the stored id, and actorId is sent as sendUserId.
     * The token still comes from MeshowSetting.
     */
    public static String getTicketSendUrl(String number,long ownerId,long actorId,long roomId) {
        if(!isNotLoggedIn()) {
            JSONObject jsonObject = buildBaseJson();
            try {
                jsonObject.put("FuncTag", 86000054);
                jsonObject.put("userId", ownerId);
                jsonObject.put("sendUserId", actorId);
                jsonObject.put("roomId", roomId);
                jsonObject.put("ticket", number);
                jsonObject.put("token", MeshowSetting.getInstance().getToken());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return MeshowServerConfig.HTTP_SERVER.getUrl() + encodeParam(jsonObject.toString());
        }
        return null;
    }
    /**
     * userId is the caller's ownerId; the token comes from MeshowSetting.
     */
    public static  String getTicketReceiveUrl(String number,long ownerId) {
        if(!isNotLoggedIn()) {
            JSONObject jsonObject = buildBaseJson();
            try {
                jsonObject.put("FuncTag", 86000053);
                jsonObject.put("userId", ownerId);
                jsonObject.put("ticket", number);
                jsonObject.put("token", MeshowSetting.getInstance().getToken());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return MeshowServerConfig.HTTP_SERVER.getUrl() + encodeParam(jsonObject.toString());
        }
        return null;
    }
    /**
     * Uses the API form when cdnState is API or uploads are enabled. Otherwise the CDN URL is
     * written as one concatenated string with the same layout as the other hand-built paths, for
     * example .../CDN/output/M/1/I/55000004/P/a-5_c-7_platform-2_v-100/json.js for channel 5,
     * source code 7 and version 100.
     */
    public static  String getStatUrl(ColumnItem.cdnState cdnState) {
        boolean useApi = cdnState == ColumnItem.cdnState.API;
        if(useApi || ReleaseConfig.isUploadEnabled) {
            JSONObject jsonObject = buildBaseJson();
            try {
                jsonObject.put("FuncTag", 55000004);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return MeshowServerConfig.HTTP_SERVER.getUrl() + encodeParam(jsonObject.toString());
        }
        int channel=ReleaseConfig.channelId;
        String version= String.valueOf(Integer.valueOf(MeshowSetting.getInstance().getSourceCode()));
        int apiLevel=Util.getVersionCode();
        return MeshowServerConfig.HTTP_SERVER_WEB.getUrl()+"/CDN/output/"+"M/1"+"/I/"+55000004+"/P/"+"a-"+channel+"_c-"+version+"_platform-2_v-"+apiLevel+"/json.js";
    }
    /**
     * Has no login gate and sends no token.
     */
    public static  String getNewsReadUrl(long newsId){
        JSONObject jsonObject=buildBaseJson();
        long userId;
        // Visitors are sent as user id 0 instead of the stored id.
        if(MeshowSetting.getInstance().isVisitor()){
            userId=0;
        }else {
            userId=MeshowSetting.getInstance().getUserId();
        }
        try{
            jsonObject.put("FuncTag", 52100104);
            jsonObject.put("userId", userId);
            jsonObject.put("newsId",newsId);
            // sv is computed after newsId is put, so both ids are part of its input.
            jsonObject.put("sv",SecurityFunctionsUtil.sign(jsonObject));

        }catch (JSONException e){
            e.printStackTrace();
        }
        return MeshowServerConfig.HTTP_SERVER.getUrl()+encodeParam(jsonObject.toString());
    }

    /**
     * startTime and endTime are sent as given with no ordering check, followed by the page index.
     */
    public static String getTimeRangeListUrl(long startTime, long endTime,int pageIndex) {
        if(!isNotLoggedIn()) {
            JSONObject jsonObject = buildBaseJson();
            try {
                jsonObject.put("FuncTag", 10005005);
                jsonObject.put("userId",MeshowSetting.getInstance().getUserId());
                jsonObject.put("token",MeshowSetting.getInstance().getToken());
                jsonObject.put("startTime",startTime);
                jsonObject.put("endTime",endTime);
                jsonObject.put("pageIndex",pageIndex);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return MeshowServerConfig.HTTP_SERVER.getUrl() + encodeParam(jsonObject.toString());
        }
        return null;
    }

    /**
     * Lookup by the given user id with no session fields.
     */
    public static String getUserSettingUrl(long userId){
        JSONObject jsonObject= buildBaseJson();
        try{
            jsonObject.put("FuncTag", 50008027);
            jsonObject.put("userId",userId);
        }catch (JSONException e)
        {
            e.printStackTrace();
        }
        return MeshowServerConfig.HTTP_SERVER.getUrl()+encodeParam(jsonObject.toString());
    }

    /**
     * Both optional keys depend on needList. With needList 0, neither needList nor slotType is
     * sent, whatever slotType is; with needList 1 and slotType 2, both are sent.
     */
    public static String getSofaRoomListUrl(long roomId, int needList, int slotType) {
        JSONObject jsonObject= buildBaseJson();
        try{
            jsonObject.put("FuncTag", 51070103);
            jsonObject.put("roomId",roomId);
            if(needList!=0) {
                jsonObject.put("needList", needList);
            }
            if(needList!=0) {
                jsonObject.put("slotType", slotType);
            }
        }catch (JSONException e)
        {
            e.printStackTrace();
        }
        return MeshowServerConfig.getHttpServerUrl()+encodeParam(jsonObject.toString());    }

    /**
     * Sends medalId with the session fields. Returns null when not logged in.
     */
    public static String getMedalWearUrl(long medalId) {
        if (!isNotLoggedIn()) {
            JSONObject jsonObj = buildBaseJson();
            try {
                jsonObj.put("FuncTag", 10005065);
                jsonObj.put("userId", MeshowSetting.getInstance().getUserId());
                jsonObj.put("token", MeshowSetting.getInstance().getToken());
                jsonObj.put("medalId", medalId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return MeshowServerConfig.HTTP_SERVER.getUrl() + encodeParam(jsonObj.toString());
        }
        return null;
    }

    /**
     * operateType is sent under the key operatorId, roomId under userId and number under phoneNum.
     */
    public static String getOperatorBindUrl(long operateType,long roomId, String number) {
        if (!isNotLoggedIn()) {
            JSONObject jsonObj = buildBaseJson();
            try {
                jsonObj.put("FuncTag", 51040105);
                jsonObj.put("operatorId", operateType);
                jsonObj.put("userId", roomId);
                jsonObj.put("phoneNum", number);
                jsonObj.put("token", MeshowSetting.getInstance().getToken());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return MeshowServerConfig.HTTP_SERVER.getUrl() + encodeParam(jsonObj.toString());
        }
        return null;
    }
    /**
     * mCommentId is sent as actorId, along with type and the session fields.
     */
    public static String getGuardActionUrl(long mCommentId, int type) {
        if (!isNotLoggedIn()) {
            JSONObject jsonObj = buildBaseJson();
            try {
                jsonObj.put("FuncTag", 20031009);
                jsonObj.put("actorId", mCommentId);
                jsonObj.put("type", type);
                jsonObj.put("userId", MeshowSetting.getInstance().getUserId());
                jsonObj.put("token", MeshowSetting.getInstance().getToken());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return MeshowServerConfig.HTTP_SERVER.getUrl() + encodeParam(jsonObj.toString());
        }
        return null;
    }

    /**
     * No login gate. sv is computed after all the identity fields are put, so each of them is part
     * of its input.
     */
    public static String getRealNameAuthUrl(int authType, String appealName, String identity, String mobileNum, String smsCode) {
        JSONObject jsonObj = buildBaseJson();
        try {
            jsonObj.put("FuncTag", 51010114);
            jsonObj.put("token",CommonSetting.getInstance().getToken());
            jsonObj.put("userId",CommonSetting.getInstance().getUserId());
            jsonObj.put("type", authType);
            jsonObj.put("name", appealName);
            jsonObj.put("identity", identity);
            jsonObj.put("phoneNum", mobileNum);
            jsonObj.put("verifyCode", smsCode);
            jsonObj.put("sv", SecurityFunctionsUtil.sign(jsonObj));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return MeshowServerConfig.HTTP_SERVER.getUrl() + encodeParam(jsonObj.toString());
    }

    /**
     * pageCount is sent as countPerPage. The session fields come from CommonSetting.
     */
    public static String getCardPageUrl(int pageIndex, int pageCount) {
        if(!isNotLoggedIn()){
            JSONObject jsonObject=buildBaseJson();
            try{
                jsonObject.put("FuncTag", 51011501);
                jsonObject.put("userId",CommonSetting.getInstance().getUserId());
                jsonObject.put("token",CommonSetting.getInstance().getToken());
                jsonObject.put("pageIndex",pageIndex);
                jsonObject.put("countPerPage",pageCount);
            }catch (JSONException e){
                e.printStackTrace();
            }
            return MeshowServerConfig.HTTP_SERVER.getUrl()+encodeParam(jsonObject.toString());
        }
      return null;
    }

    /**
     * Sends only CommonSetting's session fields. Returns null when not logged in.
     */
    public static String getCardListUrl() {
        if(!isNotLoggedIn()){
            JSONObject jsonObj = buildBaseJson();
            try {
                jsonObj.put("FuncTag", 51011502);
                jsonObj.put("token", CommonSetting.getInstance().getToken());
                jsonObj.put("userId", CommonSetting.getInstance().getUserId());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return MeshowServerConfig.HTTP_SERVER.getUrl() + encodeParam(jsonObj.toString());
        }
        return null;
    }

    /**
     * Sends only CommonSetting's session fields. Returns null when not logged in.
     */
    public static String getCardInfoUrl() {
        if(!isNotLoggedIn()){
            JSONObject jsonObj = buildBaseJson();
            try {
                jsonObj.put("FuncTag", 51011503);
                jsonObj.put("userId", CommonSetting.getInstance().getUserId());
                jsonObj.put("token", CommonSetting.getInstance().getToken());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return MeshowServerConfig.HTTP_SERVER.getUrl() + encodeParam(jsonObj.toString());
        }
        return null;
    }

    /**
     * buyType is sent as periodOfValidity. The referrer id is sent only when positive, so a usetId
     * of 0 leaves referrerId out.
     */
    public static String getPropBuyUrl(int propId, int buyType, long usetId) {
        if(!isNotLoggedIn()){
            JSONObject jsonObj = buildBaseJson();
            try {
                jsonObj.put("FuncTag", 10005010);
                jsonObj.put("userId", MeshowSetting.getInstance().getUserId());
                jsonObj.put("token", MeshowSetting.getInstance().getToken());
                jsonObj.put("propId", propId);
                jsonObj.put("periodOfValidity", buyType);
                if(usetId > 0){
                    jsonObj.put("referrerId", usetId);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return MeshowServerConfig.HTTP_SERVER.getUrl() + encodeParam(jsonObj.toString());
        }
        return null;
    }

    /**
     * Requires a session, but sends the caller's userId, which may differ from the logged-in user.
     */
    public static String getUserPropsUrl(long userId) {
        if(!isNotLoggedIn()){
            JSONObject jsonObj = buildBaseJson();
            try {
                jsonObj.put("FuncTag", 10005037);
                jsonObj.put("token", MeshowSetting.getInstance().getToken());
                jsonObj.put("userId", userId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return MeshowServerConfig.HTTP_SERVER.getUrl() + encodeParam(jsonObj.toString());
        }
        return null;
    }

    /**
     * Lookup by the given user id with no session fields and no login check.
     */
    public static String getUserRiskUrl(long userId) {
            JSONObject jsonObj = buildBaseJson();
            try {
                jsonObj.put("FuncTag", 51040103);
                jsonObj.put("userId", userId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return MeshowServerConfig.HTTP_SERVER.getUrl() + encodeParam(jsonObj.toString());
    }

    /**
     * Sends CommonSetting's user id with no token.
     */
    public static String getUserVipUrl() {
        JSONObject jsonObj = buildBaseJson();
        try {
            jsonObj.put("FuncTag", 10005072);
            jsonObj.put("userId", CommonSetting.getInstance().getUserId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return MeshowServerConfig.HTTP_SERVER.getUrl() + encodeParam(jsonObj.toString());
    }

    /**
     * DeviceInfo.putDeviceInfo adds device fields to the same object before userId is put.
     */
    public static String getPushClientIdUrl(String gtClientId) {
        JSONObject jsonObj = buildBaseJson();
        try {
            jsonObj.put("FuncTag", 10005035);
            jsonObj.put("gtClientId", gtClientId);
            DeviceInfo.putDeviceInfo(jsonObj);
            jsonObj.put("userId", MeshowSetting.getInstance().getUserId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return MeshowServerConfig.HTTP_SERVER.getUrl() + encodeParam(jsonObj.toString());
    }

    /**
     * Lookup by music id with no session fields.
     */
    public static String getMusicDetailUrl(long musicId) {
        JSONObject jsonObj = buildBaseJson();
        try {
            jsonObj.put("FuncTag", 51060303);
            jsonObj.put("musicId", musicId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return MeshowServerConfig.HTTP_SERVER.getUrl() + encodeParam(jsonObj.toString());
    }

    /**
     * openPlatform is set only for types 1, 2 and 20, each to the same number. Any other type
     * leaves it out.
     */
    public static String getOpenLoginUrl(int type) {
        if (!isNotLoggedIn()) {
            JSONObject jsonObj = buildBaseJson();
            try {
                jsonObj.put("FuncTag", 10001010);
                jsonObj.put("userId", MeshowSetting.getInstance().getUserId());
                jsonObj.put("token", MeshowSetting.getInstance().getToken());
                switch (type){
                    case 1:
                        jsonObj.put("openPlatform",1);
                        break;
                    case 2:
                        jsonObj.put("openPlatform",2);
                        break;

                    case 20:
                        jsonObj.put("openPlatform",20);
                        break;

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return MeshowServerConfig.HTTP_SERVER.getUrl() + encodeParam(jsonObj.toString());
        }
        return null;
    }

    public static String getGameRecordUrl(int type, long roomId, int startNumber, int numNum) {
        JSONObject jsonObj = buildBaseJson();
        try {
            jsonObj.put("FuncTag", 51160101);
            jsonObj.put("userId", CommonSetting.getInstance().getUserId());
            jsonObj.put("token",CommonSetting.getInstance().getToken());
            jsonObj.put("type", type);
            jsonObj.put("roomId", roomId);
            jsonObj.put("start",startNumber);
            jsonObj.put("num",numNum);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return MeshowServerConfig.HTTP_SERVER.getUrl() + encodeParam(jsonObj.toString());
    }

    public static String getActorDetailUrl(long actorId) {
        JSONObject jsonObj = buildBaseJson();
        try {
            jsonObj.put("FuncTag", 50001106);
            jsonObj.put("actorId",actorId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return MeshowServerConfig.HTTP_SERVER.getUrl() + encodeParam(jsonObj.toString());
    }

    /**
     * Third-party login: the platform uid (and WeChat union id) are sent encrypted.
     */
    public static String getSafeLoginUrl(String nickName,int type) {
        // Fills fields in stages: device info and login type, then the session and an optional
        // nickname, then per-type fields from the switch. After the switch, the raw uuid and
        // unionid put there are replaced by values passed through Magic.enp, so the switch's
        // values for those keys never reach the URL.
        if (!isNotLoggedIn()) {
            JSONObject jsonObj = buildBaseJson();
            try {
                DeviceInfo.putDeviceInfo(jsonObj);
                jsonObj.put("FuncTag", 10001009);
                jsonObj.put("loginType",type);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                jsonObj.put("userId", MeshowSetting.getInstance().getUserId());
                jsonObj.put("token", MeshowSetting.getInstance().getToken());
                if(!TextUtils.isEmpty(nickName)) {
                    jsonObj.put("nickname", nickName);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String uid = null;
            String bindCode = null;
            String bindUnionId = null;
            // Only types 1, 2 and 20 are handled. For any other type, uid stays null and no
            // platform fields are set.
            switch (type){
                case 1:
                    uid = MeshowSetting.getInstance().getQqOpenId();
                    try {
                        // Only type 1 also sends a sessionId read from MeshowSetting.
                        jsonObj.put("sessionId", MeshowSetting.getInstance().getQQToken());
                        jsonObj.put("uuid", uid);
                        jsonObj.put("openPlatform",1);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;

                case 2:
                    uid = MeshowSetting.getInstance().getWeiboUid();
                    try {
                        jsonObj.put("uuid", uid);
                        jsonObj.put("openPlatform",2);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;

                case 20:
                    uid = MeshowSetting.getInstance().getWeixinUid();
                    bindUnionId = MeshowSetting.getInstance().getWeChatUnionId();
                    try {
                        jsonObj.put("uuid", uid);
                        jsonObj.put("openPlatform",20);
                        jsonObj.put("unionid",bindUnionId);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;


            }


            if (!TextUtils.isEmpty(uid)) {
                try {
                    // uid is URL-encoded and prefixed with uuid= before going to Magic.enp. If the
                    // encoding fails, the whole method returns null.
                    bindCode = "uuid=" + URLEncoder.encode(uid, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    return null;
                }
            }

            if(!TextUtils.isEmpty((bindUnionId))){
                try {
                    // The union id, set only for type 20, is prefixed with unionid=, URL-encoded
                    // and passed through Magic.enp, and the result replaces the raw value put in
                    // the switch.
                    String code = "unionid="+URLEncoder.encode(bindUnionId, "UTF-8");
                    code = Magic.enp(code);
                    jsonObj.put("unionid", code);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            bindCode = Magic.enp(bindCode);

            // Both raw values are written through Log.logNetwork.
            Log.logNetwork("getSafeLoginUrl", "======getBindAccountAllUrl unionId = " + bindUnionId);
            Log.logNetwork("getSafeLoginUrl", "======getBindAccountAllUrl uid = " + uid);
            try {
                // This put overwrites the uuid set in the switch.
                jsonObj.put("uuid", bindCode);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return MeshowServerConfig.HTTP_SERVER.getUrl() + encodeParam(jsonObj.toString());

        }
        return null;

    }


    /**
     * The password is not put into the JSON directly. Util.buildSignedUrl combines the stored user
     * id and the password into the up value, and sv is computed afterwards over all fields.
     */
    public static String getPasswordUpdateUrl(String pass) {
        if (!isNotLoggedIn()) {
        String up = Util.buildSignedUrl("" + MeshowSetting.getInstance().getUserId(), pass);
        JSONObject jsonObj = buildBaseJson();
        try {
            jsonObj.put("FuncTag", 40000012);
            jsonObj.put("up", up);
            jsonObj.put("token", MeshowSetting.getInstance().getToken());
            jsonObj.put("userId", MeshowSetting.getInstance().getUserId());
            jsonObj.put("sv", SecurityFunctionsUtil.sign(jsonObj));
        } catch (JSONException e) {
            e.printStackTrace();
        }
            return MeshowServerConfig.HTTP_SERVER.getUrl() + encodeParam(jsonObj.toString());
        }
        return null;
    }


    /**
     * The count is fixed at 20 in both forms. The CDN form uses output directory M/3.
     */
    public static String getRankListUrl(int funTag, int period) {
        if(ReleaseConfig.isUploadEnabled) {
            JSONObject jsonObj = buildBaseJson();
            try {
                jsonObj.put("FuncTag", 10002004);
                jsonObj.put("rankType", funTag);
                jsonObj.put("count", 20);
                jsonObj.put("slotType", period);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return MeshowServerConfig.HTTP_SERVER.getUrl() + encodeParam(jsonObj.toString());
        }
        return CdnRequestBuilder.createWithDefaults()
                .setRequestType(10002004)
                .appendParam("rankType", funTag)
                .appendParam("count", 20)
                .appendParam("slotType", period)
                .setOutputDir("M/3")
                .build();

    }

    /**
     * Like getRankListUrl, but the count comes from rank, and a caller can ask for the API form by
     * passing cdn false.
     */
    public static String getRankPagedUrl(int funTag, int period,int rank,boolean cdn) {
        if(!ReleaseConfig.isUploadEnabled && cdn) {
            return CdnRequestBuilder.createWithDefaults()
                    .setRequestType(10002004)
                    .appendParam("rankType", funTag)
                    .appendParam("count", rank)
                    .appendParam("slotType", period)
                    .setOutputDir("M/3")
                    .build();
        }else{
            JSONObject jsonObj = buildBaseJson();
            try {
                jsonObj.put("FuncTag", 10002004);
                jsonObj.put("rankType", funTag);
                jsonObj.put("count", rank);
                jsonObj.put("slotType", period);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return MeshowServerConfig.HTTP_SERVER.getUrl() + encodeParam(jsonObj.toString());
        }
    }

    /**
     * offset is fixed at 20. Uses the API form when uploads are enabled and the CDN form under M/3
     * otherwise.
     */
    public static String getUserRankListUrl(long userId, int slotType) {
        if(ReleaseConfig.isUploadEnabled) {
            JSONObject jsonObj = buildBaseJson();
            try {
                jsonObj.put("FuncTag", 10003013);
                jsonObj.put("userId", userId);
                jsonObj.put("slotType", slotType);
                jsonObj.put("offset", 20);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return MeshowServerConfig.HTTP_SERVER.getUrl() + encodeParam(jsonObj.toString());
        }
        return CdnRequestBuilder.createWithDefaults()
                .setRequestType(10003013)
                .appendParam("userId", userId)
                .appendParam("slotType", slotType)
                .appendParam("offset", 20)
                .setOutputDir("M/3")
                .build();
    }

    /**
     * year is sent only when positive, and month only when it is from 1 to 12. Year 2000 with
     * month 13 sends only year, and 0 with 0 sends neither.
     */
    public static String getYearMonthUrl(int year, int month) {
        JSONObject jsonObj = buildBaseJson();
        try {
            jsonObj.put("FuncTag", 10002036);
            if (year > 0) {
                jsonObj.put("year", year);
            }
            if (month > 0 && month <= 12) {
                jsonObj.put("month", month);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return MeshowServerConfig.HTTP_SERVER.getUrl() + encodeParam(jsonObj.toString());
    }

    /**
     * No login gate. The token is added only when logged in.
     */
    public static String getUserRelationUrl() {
        JSONObject jsonObj = buildBaseJson();
        try {
            jsonObj.put("FuncTag", 20000402);
            jsonObj.put("userId", CommonSetting.getInstance().getUserId());
            if(!isNotLoggedIn()){
                jsonObj.put("token", MeshowSetting.getInstance().getToken());
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return MeshowServerConfig.HTTP_SERVER.getUrl() + encodeParam(jsonObj.toString());
    }

    /**
     * The only builder here whose base URL is ALI_YUN_SERVER rather than HTTP_SERVER.
     */
    public static String getInviteCodeUrl(String inviteCode) {
        if (!isNotLoggedIn()){
            JSONObject jsonObj = buildBaseJson();
            try {
                jsonObj.put("FuncTag", 51050418);
                jsonObj.put("userId", MeshowSetting.getInstance().getUserId());
                jsonObj.put("token", MeshowSetting.getInstance().getToken());
                jsonObj.put("inviteCode", inviteCode);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return MeshowServerConfig.ALI_YUN_SERVER.getUrl() + encodeParam(jsonObj.toString());
        }
        return null;
    }

    /**
     * uid is sent as familyId.
     */
    public static String getFamilyDetailUrl(int uid) {
        if (!isNotLoggedIn()){
            JSONObject jsonObj = buildBaseJson();
            try {
                jsonObj.put("FuncTag", 10008007);
                jsonObj.put("token", MeshowSetting.getInstance().getToken());
                jsonObj.put("userId", MeshowSetting.getInstance().getUserId());
                jsonObj.put("familyId", uid);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return MeshowServerConfig.HTTP_SERVER.getUrl() + encodeParam(jsonObj.toString());
        }
        return null;
    }

    /**
     * Paged family list with no session fields.
     */
    public static String getFamilyListUrl(int start, int offset) {
        JSONObject jsonObj = buildBaseJson();
        try {
            jsonObj.put("FuncTag", 10008001);
            jsonObj.put("start", start);
            jsonObj.put("offset", offset);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return MeshowServerConfig.HTTP_SERVER.getUrl() + encodeParam(jsonObj.toString());
    }

    /**
     * today is sent as period and giftId as medalId.
     */
    public static String getFamilyMedalUrl(int familyId, int today,long giftId) {
        if (!isNotLoggedIn()) {
            JSONObject jsonObj = buildBaseJson();
            try {
                jsonObj.put("FuncTag", 10008021);
                jsonObj.put("token", MeshowSetting.getInstance().getToken());
                jsonObj.put("userId", MeshowSetting.getInstance().getUserId());
                jsonObj.put("familyId",familyId);
                jsonObj.put("period", today);
                jsonObj.put("medalId", giftId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return MeshowServerConfig.HTTP_SERVER.getUrl() + encodeParam(jsonObj.toString());
        }
        return null;

    }

    /**
     * uid is sent as familyId, with the session fields.
     */
    public static String getFamilyActionUrl(int uid) {

        if (!isNotLoggedIn()) {
            JSONObject jsonObj = buildBaseJson();
            try {
                jsonObj.put("FuncTag", 10008005);
                jsonObj.put("token", MeshowSetting.getInstance().getToken());
                jsonObj.put("userId", MeshowSetting.getInstance().getUserId());
                jsonObj.put("familyId", uid);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return MeshowServerConfig.HTTP_SERVER.getUrl() + encodeParam(jsonObj.toString());
        }
        return null;
    }

    /**
     * No login gate. userId is always sent, and the token only when logged in.
     */
    public static String getFamilyJoinUrl(int actionId) {
        JSONObject jsonObj = buildBaseJson();
        try {
            jsonObj.put("FuncTag", 10008002);
            jsonObj.put("familyId", actionId);
            jsonObj.put("userId", MeshowSetting.getInstance().getUserId());
            if(!isNotLoggedIn()){
                jsonObj.put("token", MeshowSetting.getInstance().getToken());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return MeshowServerConfig.HTTP_SERVER.getUrl() + encodeParam(jsonObj.toString());
    }

    /**
     * todayUserId is sent as familyId. The token is added only when logged in.
     */
    public static String getFamilyMembersUrl(int todayUserId, int start, int offset) {
        JSONObject jsonObj = buildBaseJson();
        try {
            jsonObj.put("FuncTag", 10008004);
            jsonObj.put("familyId", todayUserId);
            jsonObj.put("start", start);
            jsonObj.put("offset", offset);
            jsonObj.put("userId",MeshowSetting.getInstance().getUserId());
            if(!isNotLoggedIn()) {
                jsonObj.put("token", MeshowSetting.getInstance().getToken());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return MeshowServerConfig.HTTP_SERVER.getUrl() + encodeParam(jsonObj.toString());
    }

    /**
     * i is sent as familyId. The token is added only when logged in.
     */
    public static String getFamilyRankUrl(int i, int rankType, int slotType) {
        JSONObject jsonObj = buildBaseJson();
        try {
            jsonObj.put("FuncTag", 10008003);
            jsonObj.put("familyId", i);
            jsonObj.put("rankType", rankType);
            jsonObj.put("slotType", slotType);
            jsonObj.put("userId",MeshowSetting.getInstance().getUserId());
            if(!isNotLoggedIn()) {
                jsonObj.put("token", MeshowSetting.getInstance().getToken());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return MeshowServerConfig.HTTP_SERVER.getUrl() + encodeParam(jsonObj.toString());
    }

    /**
     * pageNo is sent as pageIndex and pageNumber as countPerPage. There are no session fields.
     */
    public static String getFamilyRoomListUrl(long familyId, int pageNo, int pageNumber) {
        JSONObject jsonObj = buildBaseJson();
        try {
            jsonObj.put("FuncTag", 51070107);
            jsonObj.put("familyId", familyId);
            jsonObj.put("pageIndex", pageNo);
            jsonObj.put("countPerPage", pageNumber);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return MeshowServerConfig.HTTP_SERVER.getUrl() + encodeParam(jsonObj.toString());
    }

    /**
     * md5 is sent under the key photoUrl, and id as photoId.
     */
    public static String getPhotoUploadUrl(int id, String md5) {
        if(!isNotLoggedIn()) {
            JSONObject jsonObj = buildBaseJson();
            try {
                jsonObj.put("FuncTag", 10004002);
                jsonObj.put("userId", MeshowSetting.getInstance().getUserId());
                jsonObj.put("token", MeshowSetting.getInstance().getToken());
                jsonObj.put("photoId", id);
                jsonObj.put("photoUrl", md5);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return MeshowServerConfig.HTTP_SERVER.getUrl() + encodeParam(jsonObj.toString());
        }
        return null;
    }

    /**
     * ownerId is sent as roomId, with CommonSetting's user id and MeshowSetting's token.
     */
    public static String getRoomFollowUrl(long ownerId) {
        if(!isNotLoggedIn()) {
            JSONObject jsonObj = buildBaseJson();
            try {
                jsonObj.put("FuncTag", 10003020);
                jsonObj.put("userId", CommonSetting.getInstance().getUserId());
                jsonObj.put("token", MeshowSetting.getInstance().getToken());
                jsonObj.put("roomId", ownerId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return MeshowServerConfig.HTTP_SERVER.getUrl() + encodeParam(jsonObj.toString());
        }
        return null;
    }

    /**
     * deviceSn is sent as deviceUId.
     */
    public static String getDeviceBindUrl(String deviceSn) {
        if(!isNotLoggedIn()) {
            JSONObject jsonObj = buildBaseJson();
            try {
                jsonObj.put("FuncTag", 50001028);
                jsonObj.put("userId", MeshowSetting.getInstance().getUserId());
                jsonObj.put("token", MeshowSetting.getInstance().getToken());
                jsonObj.put("deviceUId", deviceSn);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return MeshowServerConfig.HTTP_SERVER.getUrl() + encodeParam(jsonObj.toString());
        }
        return null;
    }

    /**
     * Sends ownerId as userId with no token and no login check.
     */
    public static String getUserFollowUrl(long ownerId) {

        JSONObject jsonObj = buildBaseJson();
        try {
            jsonObj.put("FuncTag", 10005019);
            jsonObj.put("userId", ownerId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return MeshowServerConfig.HTTP_SERVER.getUrl() + encodeParam(jsonObj.toString());

    }

    /**
     * Sends newsId with the session fields. Returns null when not logged in.
     */
    public static String getNewsOperateUrl(long newsId) {

        if(!isNotLoggedIn()){
            JSONObject jsonObj = buildBaseJson();
            try {
                jsonObj.put("FuncTag", 20006003);
                jsonObj.put("userId", CommonSetting.getInstance().getUserId());
                jsonObj.put("token", MeshowSetting.getInstance().getToken());
                jsonObj.put("newsId",newsId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return MeshowServerConfig.HTTP_SERVER.getUrl() + encodeParam(jsonObj.toString());
        }
        return null;

    }

    /**
     * No login gate. The token is always put, and JSONObject.put drops it when it is null.
     */
    public static String getNewsCommentListUrl(int start, int offset,int type) {
        JSONObject jsonObj = buildBaseJson();
        try {
            jsonObj.put("FuncTag", 20006022);
            jsonObj.put("userId", CommonSetting.getInstance().getUserId());
            jsonObj.put("token", MeshowSetting.getInstance().getToken());
            jsonObj.put("start", start);
            jsonObj.put("offset", offset);
            jsonObj.put("type", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return MeshowServerConfig.HTTP_SERVER.getUrl() + encodeParam(jsonObj.toString());

    }

    /**
     * Catches Exception rather than only JSONException; any failure leaves a partly filled object
     * that is still encoded.
     */
    public static String getMsgReadUrl() {
        if(!isNotLoggedIn()) {
            JSONObject jsonObj = buildBaseJson();
            try {
                jsonObj.put("FuncTag", 50006105);
                jsonObj.put("userId", CommonSetting.getInstance().getUserId());
                jsonObj.put("token", MeshowSetting.getInstance().getToken());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return MeshowServerConfig.HTTP_SERVER.getUrl() + encodeParam(jsonObj.toString());
        }
        return null;
    }

    /**
     * The int parameter is sent as pageIndex, and the token only when non-null.
     */
    public static String getRecentRoomsUrl(int i) {
        if(!isNotLoggedIn()) {
            JSONObject jsonObj = buildBaseJson();
            try {
                jsonObj.put("FuncTag", 10003003);
                jsonObj.put("userId", MeshowSetting.getInstance().getUserId());
                jsonObj.put("pageIndex", i);
                if(MeshowSetting.getInstance().getToken()!=null){
                    jsonObj.put("token", MeshowSetting.getInstance().getToken());
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
            return MeshowServerConfig.HTTP_SERVER.getUrl() + encodeParam(jsonObj.toString());
        }

        return null;

    }

    /**
     * Same fields as getRecentRoomsUrl, with a different FuncTag.
     */
    public static String getHotRoomsUrl(int i) {
        if(!isNotLoggedIn()) {
            JSONObject jsonObj = buildBaseJson();
            try {
                jsonObj.put("FuncTag", 10003004);
                jsonObj.put("userId", MeshowSetting.getInstance().getUserId());
                jsonObj.put("pageIndex", i);
                if(MeshowSetting.getInstance().getToken()!=null){
                    jsonObj.put("token", MeshowSetting.getInstance().getToken());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return MeshowServerConfig.HTTP_SERVER.getUrl() + encodeParam(jsonObj.toString());
        }
        return null;
    }

    /**
     * numPager is sent as pageIndex and num as countPerPage.
     */
    public static String getBannerListUrl(int type,int numPager, int num) {
        JSONObject jsonObj = buildBaseJson();
        try {
            jsonObj.put("FuncTag", 50002003);
            jsonObj.put("type", type);
            jsonObj.put("pageIndex", numPager);
            jsonObj.put("countPerPage", num);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return MeshowServerConfig.HTTP_SERVER.getUrl() + encodeParam(jsonObj.toString());
    }

    /**
     * Sends newsId with the session fields. Returns null when not logged in.
     */
    public static String getNewsFavoriteUrl(long newsId) {
        if(!isNotLoggedIn()) {
            JSONObject jsonObj = buildBaseJson();
            try {
                jsonObj.put("FuncTag", 20006026);
                jsonObj.put("userId", CommonSetting.getInstance().getUserId());
                jsonObj.put("token", MeshowSetting.getInstance().getToken());
                jsonObj.put("newsId", newsId);

            } catch (JSONException e) {
                e.printStackTrace();
            }
            return MeshowServerConfig.HTTP_SERVER.getUrl() + encodeParam(jsonObj.toString());
        }
        return null;

    }

    /**
     * time is sent as isLimitPeriod, with CommonSetting's session fields.
     */
    public static String getPeriodLimitUrl(int time) {
        if(!isNotLoggedIn()) {
            JSONObject jsonObj = buildBaseJson();
            try {
                jsonObj.put("FuncTag", 10005036);
                jsonObj.put("userId", CommonSetting.getInstance().getUserId());
                jsonObj.put("token", CommonSetting.getInstance().getToken());
                jsonObj.put("isLimitPeriod", time);

            } catch (JSONException e) {
                e.printStackTrace();
            }
            return MeshowServerConfig.HTTP_SERVER.getUrl() + encodeParam(jsonObj.toString());
        }
        return null;
    }

}
