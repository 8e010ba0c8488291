/*
 * Builds the request URLs for the app's HTTP APIs, one static builder per request. Most builders
 * start from newBaseParams, which puts the common platform, channel, version and source-code
 * fields. They then add a numeric FuncTag and the request's own fields, serialize the JSONObject,
 * and append it, URL-encoded, to a base URL taken from MeshowServerConfig. Builders that need a
 * session call isLoginRequired first and return null when it is true. Login and identity builders
 * also add device info and call SecurityFunctionsUtil.sign on the finished object, storing its
 * result under sv as the last field. The class keeps no state of its own: every value is read at
 * call time from CommonSetting, ReleaseConfig, KKCommonApplication, Global and the arguments.
 */
package com.galmeto.kkcommon.sns.httpnew;

import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.galmeto.kkbasiclib.callbacks.Callback1;
import com.galmeto.kkcommon.CommonSetting;
import com.galmeto.kkcommon.Global;
import com.galmeto.kkcommon.KKCommon;
import com.galmeto.kkcommon.KKCommonApplication;
import com.galmeto.kkcommon.cfg.ReleaseConfig;
import com.galmeto.kkcommon.sns.MeshowServerConfig;
import com.galmeto.kkcommon.sns.TaskType;
import com.galmeto.kkcommon.struct.AddressInfoBean;
import com.galmeto.kkcommon.struct.DeviceInfo;
import com.galmeto.kkcommon.struct.FamilyApplyInfoBean;
import com.galmeto.kkcommon.struct.OpenPlatformUserInfo;
import com.galmeto.kkcommon.struct.abnormalLoginParam;
import com.galmeto.kkcommon.util.Log;
import com.galmeto.kkcommon.util.SecurityFunctionsUtil;
import com.galmeto.kkcommon.util.Util;
import com.galmeto.magic.Magic;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public final class HttpRequestFormer {

    /**
     * Needs a session: it returns null while isLoginRequired is true. The three picture URLs go
     * out as idPicFont, idPicBack and idPicCompose, in that order of arguments, and they are not
     * signed.
     */
    public static String buildIdCardPicturesUrl(String frontUrl, String backUrl, String mergeUrl) {
        if (isLoginRequired()) return null;
        JSONObject jsonParams = newBaseParams();
        try {
            jsonParams.put("FuncTag", 51010602);
            jsonParams.put("token", CommonSetting.getInstance().getToken());

            // isLoginRequired checks only the token, not the user id, so userId is added only when
            // the saved id is positive. With id 0 the request carries the token alone.
            if (CommonSetting.getInstance().getUserId() > 0) {
                jsonParams.put("userId", CommonSetting.getInstance().getUserId());
            }

            jsonParams.put("idPicFont", frontUrl);
            jsonParams.put("idPicBack", backUrl);
            jsonParams.put("idPicCompose", mergeUrl);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Builders end with this pattern. The JSON text is percent-encoded by urlEncode and
        // appended straight onto the base string, with nothing inserted between them, so the base
        // string alone decides what comes before the encoded payload.
        return MeshowServerConfig.getHttpServerUrl() + urlEncode(jsonParams.toString());
    }

    /**
     * Generic builder for requests that have no dedicated method. The base fields and funcTag are
     * put first, and then the callback gets the live JSONObject. Because put replaces existing
     * keys, the callback can add fields or overwrite base ones, including FuncTag. A null callback
     * gives a request with only the base fields and FuncTag. There is no login check and no
     * signature.
     */
    public static String buildCallbackUrl(int funcTag, Callback1<JSONObject> callback) {
        JSONObject jsonParams = newBaseParams();
        try {
            jsonParams.put("FuncTag", funcTag);

            // Serialization happens after accept returns, so every field the callback puts becomes
            // part of the payload. The callback must finish its changes before returning, because
            // the object is not read again.
            if (callback != null) {
                callback.accept(jsonParams);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return MeshowServerConfig.getHttpServerUrl() + urlEncode(jsonParams.toString());
    }

    /**
     * Smallest builder: the base fields plus the given FuncTag, with no user fields, login check
     * or signature.
     */
    public static String buildFuncTagUrl(int funcTag) {
        JSONObject jsonParams = newBaseParams();
        try {
            jsonParams.put("FuncTag", funcTag);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return MeshowServerConfig.getHttpServerUrl() + urlEncode(jsonParams.toString());
    }

    /**
     * Returns one of three things depending on loginType. Values -6 through -2 give a signed
     * FuncTag 40000021 request. Values 1, 2, 20 and 23 give a signed FuncTag 40000002 request.
     * Every other value gives the empty string: loginType 0 or 3 matches neither list and returns
     * "". In the second group, null comes back when putting userId, sessionId or uuid fails.
     */
    public static String buildLoginUrl(int loginType, String key, String uuid, String unionId, String sessionId) {
        // The default location is read once up front and sent as city in both branches, but only
        // when it is positive. A value of 0 or below leaves city out.
        long defaultLocation = KKCommonApplication.getInstance().getDefaultValue();
        String result = "";
        // This group sends only key, as up; uuid, unionId and sessionId are ignored. A null key
        // returns "" before any JSON is built, the same value an unmatched loginType gives.
        if (loginType == -6 || loginType == -5 || loginType == -4 || loginType == -3 || loginType == -2) {
            if (key == null) return "";
            JSONObject jsonParams = newBaseParams();
            try {
                if (defaultLocation > 0) {
                    jsonParams.put("city", defaultLocation);
                }
                // putDeviceInfo writes its device fields into this same object, so they are
                // present next to the base fields before sign reads the object.
                DeviceInfo.putDeviceInfo(jsonParams);

                jsonParams.put("FuncTag", 40000021);
                jsonParams.put("up", key);
                // sign is handed the object after every other field is in place, and its result is
                // put as sv afterwards. Any new field for this request therefore belongs above
                // this call.
                String sv = SecurityFunctionsUtil.sign(jsonParams);
                jsonParams.put("sv", sv);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            result = MeshowServerConfig.getHttpServerUrl() + urlEncode(jsonParams.toString());
        } else if (loginType == 1 || loginType == 2 || loginType == 20 || loginType == 23) {
            JSONObject jsonParams = newBaseParams();
            try {
                if (defaultLocation > 0) {
                    jsonParams.put("city", defaultLocation);
                }
                DeviceInfo.putDeviceInfo(jsonParams);

                jsonParams.put("FuncTag", 40000002);

                jsonParams.put("loginType", loginType);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // userId comes from the saved settings, not from the arguments, and is sent only when
            // positive. A saved id of 0 sends no userId.
            long userId = CommonSetting.getInstance().getUserId();
            if (userId > 0) {
                try {
                    // A failure here ends the whole build with null instead of sending a request
                    // without the field. The sessionId and uuid steps below do the same.
                    jsonParams.put("userId", userId);
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
            }

            if (!TextUtils.isEmpty(sessionId)) {
                try {
                    jsonParams.put("sessionId", sessionId);
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
            }

            if (!TextUtils.isEmpty(unionId)) {
                try {
                    // The value handed to Magic.enp is the literal prefix "unionid=" followed by
                    // the URL-encoded id. For the id "ab c", enp receives "unionid=ab+c". A
                    // failure in this step is only logged and the build goes on without unionid,
                    // whereas a failure in the uuid step returns null.
                    jsonParams.put("unionid", Magic.enp("unionid=" + URLEncoder.encode(unionId, "UTF-8")));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (!TextUtils.isEmpty(uuid)) {
                try {
                    // Built the same way with the prefix "uuid=". Here a failure returns null, so
                    // no request is formed.
                    jsonParams.put("uuid", Magic.enp("uuid=" + URLEncoder.encode(uuid, "UTF-8")));
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
            }

            try {
                // Signing comes after all the optional fields, so the object that sign reads holds
                // whichever of userId, sessionId, unionid and uuid were added.
                String sv = SecurityFunctionsUtil.sign(jsonParams);
                jsonParams.put("sv", sv);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            result = MeshowServerConfig.getHttpServerUrl() + urlEncode(jsonParams.toString());
        }

        // result is still "" when loginType matched neither group.
        return result;
    }

    /**
     * Needs a session. It sends the saved userId and token under FuncTag 51010306. Unlike
     * buildIdCardPicturesUrl, userId is put even when it is 0. buildSessionUrl has the same shape.
     */
    public static String buildAccountUrl() {
        if (isLoginRequired()) return null;

        JSONObject jsonParams = newBaseParams();

        try {
            jsonParams.put("FuncTag", 51010306);
            jsonParams.put("userId", CommonSetting.getInstance().getUserId());
            jsonParams.put("token", CommonSetting.getInstance().getToken());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return MeshowServerConfig.getHttpServerUrl() + urlEncode(jsonParams.toString());
    }

    /**
     * Same fields and base as buildAccountUrl, with a different FuncTag. It returns null without a
     * session.
     */
    public static String buildSessionUrl() {
        if (isLoginRequired()) return null;

        JSONObject jsonParams = newBaseParams();

        try {
            jsonParams.put("FuncTag", 51030106);
            jsonParams.put("userId", CommonSetting.getInstance().getUserId());
            jsonParams.put("token", CommonSetting.getInstance().getToken());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return MeshowServerConfig.getHttpServerUrl() + urlEncode(jsonParams.toString());
    }

    /**
     * Needs no session: only the base fields and FuncTag. The base is HTTP_SERVER.getUrl() rather
     * than getHttpServerUrl(). These are two separate entries in MeshowServerConfig that need not
     * resolve to the same string, so keep each builder's choice when editing.
     */
    public static String buildStatusUrl() {
        JSONObject jsonParams = newBaseParams();

        try {
            jsonParams.put("FuncTag", 10007005);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return MeshowServerConfig.HTTP_SERVER.getUrl() + urlEncode(jsonParams.toString());
    }

    /**
     * There is no login check, so the request is built even without a session. The token is put as
     * returned, and org.json's put with a null value removes the key instead of storing null.
     * orderId is sent unchanged; start and num go out as start and offset.
     */
    public static String buildOrderListUrl(long orderId, int start, int num) {
        JSONObject jsonParams = newBaseParams();

        try {
            jsonParams.put("FuncTag", 20006004);
            jsonParams.put("userId", CommonSetting.getInstance().getUserId());
            jsonParams.put("token", CommonSetting.getInstance().getToken());
            jsonParams.put("orderId", orderId);
            jsonParams.put("start", start);
            jsonParams.put("offset", num);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return MeshowServerConfig.HTTP_SERVER.getUrl() + urlEncode(jsonParams.toString());
    }

    /**
     * userId is taken from the argument, while the token is always the saved one. A cdnType of 0
     * or below is replaced by 1: -1 sends 1, 3 sends 3. cid is sent only when type is positive, so
     * type 0 leaves cid out even if one is passed.
     */
    public static String buildCdnUrl(long userId, int cdnType, int type, String cid) {
        if (isLoginRequired()) return null;
        JSONObject jsonParams = newBaseParams();
        try {
            jsonParams.put("FuncTag", 60001004);
            jsonParams.put("userId", userId);
            jsonParams.put("token", CommonSetting.getInstance().getToken());
            // This puts the same ReleaseConfig.channelId that newBaseParams already put under "a".
            // Because put replaces the value, the key appears once.
            jsonParams.put("a", ReleaseConfig.channelId);
            if (cdnType > 0) {
                jsonParams.put("cdnType", cdnType);
            } else {
                jsonParams.put("cdnType", 1);
            }
            jsonParams.put("type", type);
            if (type > 0) {
                jsonParams.put("cid", cid);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return MeshowServerConfig.getHttpServerUrl() + urlEncode(jsonParams.toString());
    }

    /**
     * Token login under FuncTag 40001011, the same FuncTag as buildPhoneLoginUrl. The two differ
     * only in sending loginToken instead of phoneNum and verifyCode. It gathers device model and
     * name, device info, city, channel, an optional visitor userId and referrerId, then signs.
     * There is no isLoginRequired check.
     */
    public static String buildLoginTokenUrl(String token) {
        // The model and device name are read before the object is created. They are sent as
        // deviceModel and deviceName next to whatever putDeviceInfo adds.
        String model = Build.MODEL;
        String deviceName = Util.getDeviceName();
        long defaultLocation = KKCommonApplication.getInstance().getDefaultValue();
        long userId = CommonSetting.getInstance().getUserId();

        JSONObject jsonParams = newBaseParams();
        try {
            if (defaultLocation > 0) {
                jsonParams.put("city", defaultLocation);
            }
            jsonParams.put("deviceModel", model);
            jsonParams.put("deviceName", deviceName);

            DeviceInfo.putDeviceInfo(jsonParams);

            jsonParams.put("FuncTag", 40001011);
            jsonParams.put("loginToken", token);
            // The inner catch turns a NumberFormatException from this parse into a logged skip of
            // channel alone, so the fields after it are still added and signed.
            try {
                jsonParams.put("channel", Integer.valueOf(CommonSetting.getInstance().getSourceCode()));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

            // userId is sent only for a visitor with a positive saved id. A non-visitor sends no
            // userId in this request.
            if (CommonSetting.getInstance().isVisitor() && userId > 0) {
                jsonParams.put("userId", userId);
            }

            // Global.startTime is sent under referrerId only when positive; 0 leaves the key out.
            long referrerId = Global.startTime;
            if (referrerId > 0) {
                jsonParams.put("referrerId", referrerId);
            }

            // Signing comes after the optional userId and referrerId, so the object sign reads
            // holds exactly the optional fields that were sent.
            String sv = SecurityFunctionsUtil.sign(jsonParams);
            jsonParams.put("sv", sv);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return MeshowServerConfig.HTTP_SERVER.getUrl() + urlEncode(jsonParams.toString());
    }

    /**
     * A null up returns "" and no request is built. Any other value, even an empty string, is sent
     * as up and signed under FuncTag 40000028.
     */
    public static String buildUpQueryUrl(String up) {
        if (up == null) return "";
        JSONObject jsonParams = newBaseParams();
        try {
            jsonParams.put("FuncTag", 40000028);
            jsonParams.put("up", up);
            String sv = SecurityFunctionsUtil.sign(jsonParams);
            jsonParams.put("sv", sv);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return MeshowServerConfig.getHttpServerUrl() + urlEncode(jsonParams.toString());
    }

    /**
     * Same field set and order as buildLoginTokenUrl, with phoneNum and verifyCode in place of
     * loginToken. Both use HTTP_SERVER and sign last. A null phoneNum or code leaves that key
     * absent, because put with null removes it.
     */
    public static String buildPhoneLoginUrl(String phoneNum, String code) {
        String model = Build.MODEL;
        String deviceName = Util.getDeviceName();
        long userId = CommonSetting.getInstance().getUserId();
        long defaultLocation = KKCommonApplication.getInstance().getDefaultValue();

        JSONObject jsonParams = newBaseParams();
        try {
            if (defaultLocation > 0) {
                jsonParams.put("city", defaultLocation);
            }
            jsonParams.put("deviceModel", model);
            jsonParams.put("deviceName", deviceName);

            DeviceInfo.putDeviceInfo(jsonParams);

            jsonParams.put("FuncTag", 40001011);
            jsonParams.put("phoneNum", phoneNum);
            try {
                jsonParams.put("channel", Integer.valueOf(CommonSetting.getInstance().getSourceCode()));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            jsonParams.put("verifyCode", code);

            if (CommonSetting.getInstance().isVisitor() && userId > 0) {
                jsonParams.put("userId", userId);
            }

            long referrerId = Global.startTime;
            if (referrerId > 0) {
                jsonParams.put("referrerId", referrerId);
            }

            String sv = SecurityFunctionsUtil.sign(jsonParams);
            jsonParams.put("sv", sv);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return MeshowServerConfig.HTTP_SERVER.getUrl() + urlEncode(jsonParams.toString());
    }

    /**
     * Signed like the logins, but it always sends the saved userId, even 0. It adds city and
     * device info but no device model, name or channel.
     */
    public static String buildPhoneVerifyUrl(String phoneNum, String verifyCode) {
        long defaultLocation = KKCommonApplication.getInstance().getDefaultValue();
        JSONObject jsonParams = newBaseParams();

        try {
            if (defaultLocation > 0) {
                jsonParams.put("city", defaultLocation);
            }
            DeviceInfo.putDeviceInfo(jsonParams);

            jsonParams.put("FuncTag", 40000010);
            jsonParams.put("phoneNum", phoneNum);
            jsonParams.put("verifyCode", verifyCode);
            jsonParams.put("userId", CommonSetting.getInstance().getUserId());
            String sv = SecurityFunctionsUtil.sign(jsonParams);
            jsonParams.put("sv", sv);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return MeshowServerConfig.HTTP_SERVER.getUrl() + urlEncode(jsonParams.toString());
    }

    /**
     * The two time-range builders differ only in FuncTag. Both send the saved user and token,
     * start and end unchanged as startTime and endTime, pos as start and count as offset. Neither
     * checks for a session or that start comes before end.
     */
    public static String buildTimeRangeReportUrl(long start, long end, int pos, int count) {
        JSONObject jsonParams = newBaseParams();
        try {
            jsonParams.put("FuncTag", 10006063);
            jsonParams.put("userId", CommonSetting.getInstance().getUserId());
            jsonParams.put("token", CommonSetting.getInstance().getToken());
            jsonParams.put("startTime", start);
            jsonParams.put("endTime", end);
            jsonParams.put("start", pos);
            jsonParams.put("offset", count);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return MeshowServerConfig.HTTP_SERVER.getUrl() + urlEncode(jsonParams.toString());
    }

    /**
     * Twin of buildTimeRangeReportUrl under FuncTag 10006064. A change to the paging or time
     * fields usually needs making in both.
     */
    public static String buildTimeRangeListUrl(long startTime, long endTime, int pos, int count) {
        JSONObject jsonParams = newBaseParams();

        try {
            jsonParams.put("FuncTag", 10006064);
            jsonParams.put("userId", CommonSetting.getInstance().getUserId());
            jsonParams.put("token", CommonSetting.getInstance().getToken());
            jsonParams.put("startTime", startTime);
            jsonParams.put("endTime", endTime);
            jsonParams.put("start", pos);
            jsonParams.put("offset", count);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return MeshowServerConfig.HTTP_SERVER.getUrl() + urlEncode(jsonParams.toString());
    }

    /**
     * No session fields are sent. uId goes out as actorId, with start and count under the start
     * and offset names the order list also uses.
     */
    public static String buildActorListUrl(long uId, int start, int count) {
        JSONObject jsonParams = newBaseParams();

        try {
            jsonParams.put("FuncTag", 86010001);
            jsonParams.put("actorId", uId);
            jsonParams.put("start", start);
            jsonParams.put("offset", count);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return MeshowServerConfig.HTTP_SERVER.getUrl() + urlEncode(jsonParams.toString());
    }

    /**
     * userId comes from the argument and pos is sent as whiteType. Neither is checked, and no
     * token is sent.
     */
    public static String buildWhiteListUrl(long userId, int pos) {
        JSONObject jsonParams = newBaseParams();
        try {
            jsonParams.put("FuncTag", 51011007);
            jsonParams.put("userId", userId);
            jsonParams.put("whiteType", pos);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return MeshowServerConfig.HTTP_SERVER.getUrl() + urlEncode(jsonParams.toString());
    }

    /**
     * Unlike the JSON builders, this appends plain query parameters to the room server URL, with
     * roomId first, and encodes nothing. platform is the constant 2, softVersion carries
     * ReleaseConfig.appId, and appId carries ReleaseConfig.channelId. For roomId 10 and user 7 the
     * tail starts 10&userId=7&platform=2&softVersion=. Any exception while building, including one
     * from the settings singleton, returns "".
     */
    public static String buildIdQueryUrl(long roomId) {
        try {
            return new StringBuilder(MeshowServerConfig.getRoomHttpServerUrl()).append(roomId)
                    .append("&userId=").append(CommonSetting.getInstance().getUserId())
                    .append("&platform=").append(2)
                    .append("&softVersion=").append(ReleaseConfig.appId)
                    .append("&appId=").append(ReleaseConfig.channelId).toString();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * userId is the argument, key goes out under dp, and the object is signed. There is no token
     * and no login check.
     */
    public static String buildDpQueryUrl(String key, long userId) {
        JSONObject jsonParams = newBaseParams();
        try {
            jsonParams.put("FuncTag", 51010107);
            jsonParams.put("userId", userId);
            jsonParams.put("dp", key);
            String sv = SecurityFunctionsUtil.sign(jsonParams);
            jsonParams.put("sv", sv);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return MeshowServerConfig.getHttpServerUrl() + urlEncode(jsonParams.toString());
    }

    /**
     * One of four builders, with buildRoomFlagUrl, buildRoomStateUrl and buildRoomLiveUrl, that
     * send only roomId to HTTP_SERVER and differ just in FuncTag. buildRoomDetailUrl differs by
     * also sending the saved user and by using getHttpServerUrl.
     */
    public static String buildRoomQueryUrl(long roomId) {
        JSONObject jsonParams = newBaseParams();
        try {
            jsonParams.put("FuncTag", 50001031);
            jsonParams.put("roomId", roomId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return MeshowServerConfig.HTTP_SERVER.getUrl() + urlEncode(jsonParams.toString());
    }

    /**
     * type is sent only when pos is positive; pos 0 or below leaves it out. The request is signed
     * but carries no user id or token.
     */
    public static String buildIdVerifyUrl(String idCard, int pos) {
        JSONObject jsonParams = newBaseParams();
        try {
            jsonParams.put("FuncTag", 51010106);
            jsonParams.put("idNum", idCard);
            if (pos > 0) {
                jsonParams.put("type", pos);
            }
            String sv = SecurityFunctionsUtil.sign(jsonParams);
            jsonParams.put("sv", sv);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return MeshowServerConfig.getHttpServerUrl() + urlEncode(jsonParams.toString());
    }

    public static String buildRoomFlagUrl(long roomId) {
        JSONObject jsonParams = newBaseParams();
        try {
            jsonParams.put("FuncTag", 51011303);
            jsonParams.put("roomId", roomId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return MeshowServerConfig.HTTP_SERVER.getUrl() + urlEncode(jsonParams.toString());
    }

    public static String buildRoomStateUrl(long roomId) {
        JSONObject jsonParams = newBaseParams();
        try {
            jsonParams.put("FuncTag", 20010022);
            jsonParams.put("roomId", roomId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return MeshowServerConfig.HTTP_SERVER.getUrl() + urlEncode(jsonParams.toString());
    }

    /**
     * No login check. The saved userId is put as it is, even 0, followed by device info. channel
     * is skipped, with only a logged error, when the source code doesn't parse at this point.
     */
    public static String buildDeviceChannelUrl() {
        JSONObject jsonParams = newBaseParams();
        try {
            jsonParams.put("FuncTag", 10007006);
            jsonParams.put("userId", CommonSetting.getInstance().getUserId());
            DeviceInfo.putDeviceInfo(jsonParams);
            try{
                jsonParams.put("channel", Integer.valueOf(CommonSetting.getInstance().getSourceCode()));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return MeshowServerConfig.getHttpServerUrl() + urlEncode(jsonParams.toString());
    }

    /**
     * Sends the saved version code under version. buildChargeVersionUrl sends the same fields
     * under another FuncTag to HTTP_CHARGE_SERVER.
     */
    public static String buildVersionUrl() {
        JSONObject jsonParams = newBaseParams();
        try {
            jsonParams.put("FuncTag", 10011001);
            jsonParams.put("version", CommonSetting.getInstance().getVersionCode());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return MeshowServerConfig.HTTP_SERVER.getUrl() + urlEncode(jsonParams.toString());
    }

    public static String buildVerifyCodeUrl(String phone, String content, int type, long userId, int operatorId) {
        JSONObject jsonParams = newBaseParams();

        try {
            jsonParams.put("FuncTag", 40000024);
            jsonParams.put("phoneNum", phone);
            jsonParams.put("verifyCode", content);

            if (userId > 0) {
                jsonParams.put("userId", userId);
            }

            if (operatorId > 0) {
                jsonParams.put("operatorId", operatorId);
            }

            jsonParams.put("type", type);
            if (!TextUtils.isEmpty(CommonSetting.getInstance().getToken())) {
                jsonParams.put("token", CommonSetting.getInstance().getToken());
            }

            String sv = SecurityFunctionsUtil.sign(jsonParams);
            jsonParams.put("sv", sv);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return MeshowServerConfig.getHttpServerUrl() + urlEncode(jsonParams.toString());
    }

    /**
     * Gives one of two forms. When cdn is true and ReleaseConfig.isUploadEnabled is false, it
     * gives a static path. Otherwise it gives a normal FuncTag 50002002 request. The static form
     * carries no base JSON, so the a, c, platform and v values are written into the path key by
     * hand.
     */
    public static String buildBannerUrl(int posKind, boolean cdn) {
        if (cdn && !ReleaseConfig.isUploadEnabled) {
            // Banner data is served as a static JSON file whose path encodes the request parameters
            StringBuilder key = new StringBuilder();
            try {
                // Each pair is name, dash, value, with pairs joined by underscores. With channelId
                // 5, source code "1001", version code 300 and posKind 3, the key is
                // a-5_c-1001_platform-2_v-300_bannerType-2_locationType-3.
                key.append("a").append("-").append(ReleaseConfig.channelId).append("_");
                key.append("c").append("-").append(Integer.valueOf(CommonSetting.getInstance().getSourceCode())).append("_");
                key.append("platform").append("-").append(2).append("_");
                key.append("v").append("-").append(Util.getVersionCode()).append("_");
                key.append("bannerType").append("-").append(2).append("_");
                key.append("locationType").append("-").append(posKind);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }


            return MeshowServerConfig.HTTP_SERVER_WEB.getUrl() + "/CDN/output/M/1/I/50002002/P/" + key.toString() + "/json.js";
        }

        // Request form: locationType and bannerType carry the same values the static key holds,
        // and bannerType is fixed at 2 in both forms.
        JSONObject jsonParams = newBaseParams();
        try {
            jsonParams.put("FuncTag", 50002002);
            jsonParams.put("locationType", posKind);
            jsonParams.put("bannerType", 2);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return MeshowServerConfig.HTTP_SERVER.getUrl() + urlEncode(jsonParams.toString());
    }

    /**
     * The game status and game info builders differ only in FuncTag. Both send gameId alone, with
     * no user fields or login check.
     */
    public static String buildGameStatusUrl(int gameId) {
        JSONObject jsonParams = newBaseParams();
        try {
            jsonParams.put("FuncTag", 51070308);
            jsonParams.put("gameId", gameId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return MeshowServerConfig.getHttpServerUrl() + urlEncode(jsonParams.toString());
    }

    public static String buildGameInfoUrl(int gameId) {
        JSONObject jsonParams = newBaseParams();
        try {
            jsonParams.put("FuncTag", 51070309);

            jsonParams.put("gameId", gameId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return MeshowServerConfig.getHttpServerUrl() + urlEncode(jsonParams.toString());
    }

    /**
     * FuncTag is put as a String here, so the payload holds "FuncTag":"10005073" in quotes rather
     * than as a number. buildRechargeOrderUrl, buildSmsChargeUrl and buildChargeUrl do the same;
     * buildChargeRecordUrl puts a number.
     */
    public static String buildPaymentModeUrl(int paymentMode) {
        JSONObject jsonParams = newBaseParams();
        try {
            jsonParams.put("FuncTag", Integer.toString(10005073));
            jsonParams.put("paymentMode", paymentMode);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return MeshowServerConfig.HTTP_CHARGE_API_JIFEN.getUrl() + urlEncode(jsonParams.toString());
    }

    /**
     * Needs a session. showMoney goes out as addShowMoney and charmExperience as userLevelHistId.
     * platform 2 is put again over the equal base value, and then the object is signed.
     */
    public static String buildShowMoneyUrl(long showMoney, long charmExperience) {
        if (isLoginRequired()) return null;
        JSONObject jsonParams = newBaseParams();
        try {
            jsonParams.put("FuncTag", 52010902);
            jsonParams.put("token", CommonSetting.getInstance().getToken());
            jsonParams.put("userId", CommonSetting.getInstance().getUserId());

            jsonParams.put("addShowMoney", showMoney);
            jsonParams.put("userLevelHistId", charmExperience);
            jsonParams.put("platform", 2);
            String sv = SecurityFunctionsUtil.sign(jsonParams);
            jsonParams.put("sv", sv);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return MeshowServerConfig.getHttpServerUrl() + urlEncode(jsonParams.toString());
    }

    /**
     * Pages with start and num rather than the start/offset pair that other list builders use. No
     * user fields are sent.
     */
    public static String buildUserLevelHistoryUrl(long roomId, long userLevelHistId, int start, int num) {
        JSONObject jsonParams = newBaseParams();
        try {
            jsonParams.put("FuncTag", 51010903);
            jsonParams.put("roomId", roomId);
            jsonParams.put("userLevelHistId", userLevelHistId);
            jsonParams.put("start", start);
            jsonParams.put("num", num);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return MeshowServerConfig.getHttpServerUrl() + urlEncode(jsonParams.toString());
    }

    /**
     * The token is put before FuncTag; key order doesn't change which fields are sent. userId is
     * the argument. Without a check, a null token simply leaves the key out.
     */
    public static String buildUserDataUrl(long userId) {
        JSONObject jsonParams = newBaseParams();
        try {
            jsonParams.put("token", CommonSetting.getInstance().getToken());
            jsonParams.put("FuncTag", 51011301);
            jsonParams.put("userId", userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return MeshowServerConfig.HTTP_SERVER.getUrl() + urlEncode(jsonParams.toString());
    }

    /**
     * Sends only the argument userId under FuncTag 10005042, with no token and no login check.
     */
    public static String buildUserByIdUrl(long userId) {
        JSONObject jsonParams = newBaseParams();
        try {
            jsonParams.put("FuncTag", 10005042);
            jsonParams.put("userId", userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return MeshowServerConfig.HTTP_SERVER.getUrl() + urlEncode(jsonParams.toString());
    }

    /**
     * Needs a session, and returns null without one. It sends the saved userId and token to
     * HTTP_SERVER.
     */
    public static String buildUserStatusUrl() {
        if (isLoginRequired()) return null;
        JSONObject jsonParams = newBaseParams();
        try {
            jsonParams.put("FuncTag", 51050302);
            jsonParams.put("userId", CommonSetting.getInstance().getUserId());
            jsonParams.put("token", CommonSetting.getInstance().getToken());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return MeshowServerConfig.HTTP_SERVER.getUrl() + urlEncode(jsonParams.toString());
    }

    /**
     * Sends the saved userId and token like buildUserStatusUrl but without the isLoginRequired
     * check, so it never returns null.
     */
    public static String buildUserInfoUrl() {
        JSONObject jsonParams = newBaseParams();
        try {
            jsonParams.put("FuncTag", 10001025);
            jsonParams.put("userId", CommonSetting.getInstance().getUserId());
            jsonParams.put("token", CommonSetting.getInstance().getToken());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return MeshowServerConfig.HTTP_SERVER.getUrl() + urlEncode(jsonParams.toString());
    }

    /**
     * Needs a session. pictureType is passed through with the saved user and token.
     */
    public static String buildPictureListUrl(int pictureType) {
        if (isLoginRequired()) return null;
        JSONObject jsonParams = newBaseParams();

        try {
            jsonParams.put("FuncTag", 10004001);
            jsonParams.put("userId", CommonSetting.getInstance().getUserId());
            jsonParams.put("token", CommonSetting.getInstance().getToken());
            jsonParams.put("pictureType", pictureType);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return MeshowServerConfig.getHttpServerUrl() + urlEncode(jsonParams.toString());
    }

    /**
     * count is sent as given, with no user fields or login check.
     */
    public static String buildCountUrl(int count) {
        JSONObject jsonParams = newBaseParams();
        try {
            jsonParams.put("FuncTag", 51010307);
            jsonParams.put("count", count);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return MeshowServerConfig.getHttpServerUrl() + urlEncode(jsonParams.toString());
    }

    /**
     * No login check. The saved userId is sent, and resType carries type unchanged.
     */
    public static String buildResourceInfoUrl(int type, String fileUrl, int eCloudType, String md5) {
        JSONObject jsonParams = newBaseParams();
        try {
            jsonParams.put("FuncTag", 52080102);
            jsonParams.put("userId", CommonSetting.getInstance().getUserId());

            // Only type 0x1001 gives mimeType 1; every other value, 0 included, gives 2.
            if (type == 0x1001) {
                jsonParams.put("mimeType", 1);
            } else {
                jsonParams.put("mimeType", 2);
            }

            jsonParams.put("resumeUp", 1);
            jsonParams.put("fileUrl", fileUrl);
            jsonParams.put("vframeSeconds", 1);
            jsonParams.put("resType", type);
            jsonParams.put("eCloudType", eCloudType);
            jsonParams.put("md5", md5);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return MeshowServerConfig.getHttpServerUrl() + urlEncode(jsonParams.toString());
    }

    /**
     * Sends the saved userId and token with no login check, so it never returns null.
     */
    public static String buildUserSummaryUrl() {
        JSONObject jsonParams = newBaseParams();
        try {
            jsonParams.put("FuncTag", 50010014);
            jsonParams.put("userId", CommonSetting.getInstance().getUserId());
            jsonParams.put("token", CommonSetting.getInstance().getToken());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return MeshowServerConfig.HTTP_SERVER.getUrl() + urlEncode(jsonParams.toString());
    }

    /**
     * The model is also written to the network log before sending.
     */
    public static String buildAbnormalLoginUrl(abnormalLoginParam abnormalLoginParam) {
        // The model is read once, so the logged value and the deviceModel sent below are the same
        // string.
        String model = Build.MODEL;
        Log.logNetwork("deviceModel", model);
        long defaultLocation = KKCommonApplication.getInstance().getDefaultValue();
        JSONObject jsonParams = newBaseParams();

        try {
            if (defaultLocation > 0) {
                jsonParams.put("city", defaultLocation);
            }
            jsonParams.put("deviceModel", model);
            jsonParams.put("deviceName", Util.getDeviceName());

            DeviceInfo.putDeviceInfo(jsonParams);

            jsonParams.put("FuncTag", 40000022);
            // A null abnormalLoginParam throws NullPointerException here. Only JSONException is
            // caught, so it reaches the caller. userId comes from the parameter object, not from
            // settings.
            jsonParams.put("phoneNum", abnormalLoginParam.phoneNum);
            jsonParams.put("verifyCode", abnormalLoginParam.verifyCode);
            jsonParams.put("up", abnormalLoginParam.up);
            jsonParams.put("userId", abnormalLoginParam.userId);

            String sv = SecurityFunctionsUtil.sign(jsonParams);
            jsonParams.put("sv", sv);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return MeshowServerConfig.HTTP_SERVER.getUrl() + urlEncode(jsonParams.toString());

    }

    /**
     * userId and roomId come from the arguments, while the token is the saved one. magicWandId is
     * put last, and nothing is signed.
     */
    public static String buildMagicWandUrl(long userId, int magicWandId, long roomId) {
        JSONObject jsonParams = newBaseParams();
        try {
            jsonParams.put("token", CommonSetting.getInstance().getToken());
            jsonParams.put("FuncTag", 51011302);
            jsonParams.put("userId", userId);
            jsonParams.put("roomId", roomId);
            jsonParams.put("magicWandId", magicWandId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return MeshowServerConfig.HTTP_SERVER.getUrl() + urlEncode(jsonParams.toString());
    }

    /**
     * Starts from an empty JSONObject instead of newBaseParams. Of the common fields it sets only
     * platform and a, so v and c are not sent.
     */
    public static String buildPictureUploadUrl(int pictureType, String url) {
        JSONObject params = new JSONObject();
        try {
            params.put("FuncTag", 40000027);
            params.put("pictureType", pictureType);
            params.put("userId", CommonSetting.getInstance().getUserId());
            params.put("url", url);
            params.put("a", ReleaseConfig.channelId);
            params.put("platform", 2);
            String sv = SecurityFunctionsUtil.sign(params);
            params.put("sv", sv);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return MeshowServerConfig.getHttpServerUrl() + urlEncode(params.toString());
    }

    /**
     * Needs a session. resId, pictureType and url (as fileUrl) are sent with the saved user and
     * token. buildResourceUpdateUrl has the same shape without pictureType.
     */
    public static String buildPictureResourceUrl(int resId, int pictureType, String url) {
        if (isLoginRequired()) return null;
        JSONObject params = newBaseParams();
        try {
            params.put("FuncTag", 10004022);
            params.put("resId", resId);
            params.put("pictureType", pictureType);
            params.put("userId", CommonSetting.getInstance().getUserId());
            params.put("fileUrl", url);
            params.put("token", CommonSetting.getInstance().getToken());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return MeshowServerConfig.getHttpServerUrl() + urlEncode(params.toString());
    }

    /**
     * Needs a session. Same as buildPictureResourceUrl minus pictureType, under FuncTag 10004021.
     */
    public static String buildResourceUpdateUrl(int resId, String url) {
        if (isLoginRequired()) return null;
        JSONObject params = newBaseParams();
        try {
            params.put("FuncTag", 10004021);
            params.put("resId", resId);
            params.put("userId", CommonSetting.getInstance().getUserId());
            params.put("fileUrl", url);
            params.put("token", CommonSetting.getInstance().getToken());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return MeshowServerConfig.getHttpServerUrl() + urlEncode(params.toString());
    }

    /**
     * Builds its own common fields instead of calling newBaseParams, in the same platform, a, c
     * and v form. The c parse is not caught, since only JSONException is, so a non-numeric source
     * code throws to the caller. mimeType is 1 when multimedia is true and 2 otherwise.
     */
    public static String buildUploadUrl(int resId, String fileName, boolean multimedia) {
        JSONObject params = new JSONObject();
        try {
            params.put("platform", 2);
            params.put("a", ReleaseConfig.channelId);
            params.put("c", Integer.valueOf(CommonSetting.getInstance().getSourceCode()));
            params.put("v", Util.getVersionCode());
            params.put("FuncTag", 52080101);
            params.put("userId", CommonSetting.getInstance().getUserId());
            if (multimedia) {
                params.put("mimeType", 1);
            } else {
                params.put("mimeType", 2);
            }
            params.put("resumeUp", 1);
            params.put("token", CommonSetting.getInstance().getToken());
            params.put("resType", resId);
            // The suffix keeps the dot: "clip.mp4" gives ".mp4". With no dot, the suffix is
            // empty. A null fileName throws NullPointerException.
            params.put("suffix", fileName.lastIndexOf(".") >= 0 ? fileName.substring(fileName.lastIndexOf(".")) : "");
            // abroad is 2 when CommonSetting reports abroad and 1 otherwise.
            params.put("abroad", (CommonSetting.getInstance().isAbroad() ? 2 : 1));
            String sv = SecurityFunctionsUtil.sign(params);
            params.put("sv", sv);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return MeshowServerConfig.getHttpServerUrl() + urlEncode(params.toString());
    }

    /**
     * Needs a session. paymentMode is fixed at 68, and the base is HTTP_CHARGE_API_JIFEN_ORDER
     * rather than the HTTP_CHARGE_API_JIFEN base that buildChargeUrl uses. mobile, productId and
     * verify are put as given, and null ones are dropped by put.
     */
    public static String buildRechargeOrderUrl(long money, String productId, String mobile, String verify) {
        if (isLoginRequired()) return null;
        JSONObject params = newBaseParams();
        try {
            params.put("FuncTag", Integer.toString(10005901));
            params.put("userId", CommonSetting.getInstance().getUserId());
            params.put("token", CommonSetting.getInstance().getToken());
            params.put("paymentMode", 68);
            params.put("payMoney", money);
            params.put("mobile", mobile);
            params.put("productId", productId);
            params.put("verify", verify);
            params.put("returnUrl", "https://pay.example/recharge/recharge_success.html");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return MeshowServerConfig.HTTP_CHARGE_API_JIFEN_ORDER.getUrl() + urlEncode(params.toString());
    }

    /**
     * Same FuncTag as buildChargeUrl, with paymentMode fixed at 68 and no orderId or cardCode. An
     * empty or null mobile or smsCode leaves that key out.
     */
    public static String buildSmsChargeUrl(int chargeParams, String mobile, String smsCode) {
        if (isLoginRequired()) return null;
        JSONObject params = newBaseParams();
        try {
            params.put("FuncTag", Integer.toString(10005075));
            params.put("paymentMode", 68);
            params.put("userId", CommonSetting.getInstance().getUserId());
            params.put("token", CommonSetting.getInstance().getToken());
            params.put("params", chargeParams);

            if (!TextUtils.isEmpty(mobile)) {
                params.put("mobile", mobile);
            }

            if (!TextUtils.isEmpty(smsCode)) {
                params.put("smsCode", smsCode);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return MeshowServerConfig.HTTP_CHARGE_API_JIFEN.getUrl() + urlEncode(params.toString());
    }

    /**
     * Needs a session. paymentMode and chargeParams (as params) are always sent. The optional
     * strings are put only when non-empty, so an empty orderId and a null one both leave the key
     * out.
     */
    public static String buildChargeUrl(int paymentMode, int chargeParams, String mobile, String orderId, String cardCode) {
        if (isLoginRequired()) return null;

        JSONObject params = newBaseParams();
        try {
            params.put("FuncTag", Integer.toString(10005075));
            params.put("paymentMode", paymentMode);
            params.put("userId", CommonSetting.getInstance().getUserId());
            params.put("token", CommonSetting.getInstance().getToken());
            params.put("params", chargeParams);

            if (!TextUtils.isEmpty(mobile)) {
                params.put("mobile", mobile);
            }

            if (!TextUtils.isEmpty(orderId)) {
                params.put("orderId", orderId);
            }

            if (!TextUtils.isEmpty(cardCode)) {
                params.put("cardCode", cardCode);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return MeshowServerConfig.HTTP_CHARGE_API_JIFEN.getUrl() + urlEncode(params.toString());
    }

    /**
     * userId is optional: it is added only when the saved id is positive. No login check is made,
     * so this never returns null.
     */
    public static String buildRoomDetailUrl(long roomId) {
        JSONObject jsonParams = newBaseParams();

        try {
            jsonParams.put("FuncTag", 60001002);
            jsonParams.put("roomId", roomId);
            if (CommonSetting.getInstance().getUserId() > 0) {
                jsonParams.put("userId", CommonSetting.getInstance().getUserId());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return MeshowServerConfig.getHttpServerUrl() + urlEncode(jsonParams.toString());
    }

    /**
     * Sends only roomId to HTTP_SERVER under FuncTag 50001030, next to buildRoomQueryUrl's
     * 50001031.
     */
    public static String buildRoomLiveUrl(long roomId) {
        JSONObject jsonParams = newBaseParams();

        try {
            jsonParams.put("FuncTag", 50001030);
            jsonParams.put("roomId", roomId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return MeshowServerConfig.HTTP_SERVER.getUrl() + urlEncode(jsonParams.toString());
    }

    /**
     * Same fields as buildVersionUrl, sent to HTTP_CHARGE_SERVER under FuncTag 10005083.
     */
    public static String buildChargeVersionUrl() {
        JSONObject jsonParams = newBaseParams();
        try {
            jsonParams.put("FuncTag", 10005083);
            jsonParams.put("version", CommonSetting.getInstance().getVersionCode());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return MeshowServerConfig.HTTP_CHARGE_SERVER.getUrl() + urlEncode(jsonParams.toString());
    }

    /**
     * Needs a session. type goes out as paymentMode and state is fixed at 1. startTime, endTime
     * and pageIndex pass through unchanged.
     */
    public static String buildChargeRecordUrl(long startTime, long endTime, int pageIndex, int type) {
        if (isLoginRequired()) return null;

        JSONObject jsonParams = newBaseParams();
        try {
            jsonParams.put("FuncTag", 10005076);
            jsonParams.put("paymentMode", type);
            jsonParams.put("userId", CommonSetting.getInstance().getUserId());
            jsonParams.put("token", CommonSetting.getInstance().getToken());
            jsonParams.put("state", 1);
            jsonParams.put("startTime", startTime);
            jsonParams.put("endTime", endTime);
            jsonParams.put("pageIndex", pageIndex);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return MeshowServerConfig.HTTP_CHARGE_API_JIFEN.getUrl() + urlEncode(jsonParams.toString());
    }

    /**
     * Needs a session. The argument userId goes out as followedIds, while the saved user is sent
     * as userId, together with roomId.
     */
    public static String buildFollowUrl(long userId, long roomId) {
        if (isLoginRequired()) return null;

        JSONObject jsonParams = newBaseParams();
        try {
            jsonParams.put("FuncTag", 10003001);
            jsonParams.put("userId", CommonSetting.getInstance().getUserId());
            jsonParams.put("token", CommonSetting.getInstance().getToken());
            jsonParams.put("followedIds", userId);
            jsonParams.put("roomId", roomId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return MeshowServerConfig.getHttpServerUrl() + urlEncode(jsonParams.toString());
    }

    /**
     * Needs a session. canceledId is passed through with the saved user and token.
     */
    public static String buildUnfollowUrl(long canceledId) {
        if (isLoginRequired()) return null;

        JSONObject jsonParams = newBaseParams();
        try {
            jsonParams.put("FuncTag", 10003002);
            jsonParams.put("userId", CommonSetting.getInstance().getUserId());
            jsonParams.put("token", CommonSetting.getInstance().getToken());
            jsonParams.put("canceledId", canceledId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return MeshowServerConfig.getHttpServerUrl() + urlEncode(jsonParams.toString());
    }

    /**
     * The condition is the reverse of buildBannerUrl's. When isUploadEnabled is true, a FuncTag
     * 50001017 request is built. Otherwise a static path is returned, whose key has no trailing
     * underscore, such as a-5_c-1001_platform-2_v-300.
     */
    public static String buildAppConfigUrl() {
        if (ReleaseConfig.isUploadEnabled) {
            JSONObject jsonParams = newBaseParams();
            try {
                jsonParams.put("FuncTag", 50001017);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return MeshowServerConfig.HTTP_SERVER.getUrl() + urlEncode(jsonParams.toString());
        } else {
            StringBuilder key = new StringBuilder();
            try {
                key.append("a").append("-").append(ReleaseConfig.channelId).append("_");
                key.append("c").append("-").append(Integer.valueOf(CommonSetting.getInstance().getSourceCode())).append("_");
                key.append("platform").append("-").append(2).append("_");
                key.append("v").append("-").append(Util.getVersionCode());
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            return MeshowServerConfig.HTTP_SERVER_WEB.getUrl() + "/CDN/output/M/1/I/50001017/P/" + key.toString() + "/json.js";
        }
    }

    // True when requests needing a logged-in user must not be built
    private static boolean isLoginRequired() {
        // Either cause is enough: wasRecentlyPaused returning true, or an empty or null token.
        // Every builder that calls this returns null before touching JSON, so callers of those
        // builders have to handle null.
        return KKCommon.wasRecentlyPaused() || TextUtils.isEmpty(CommonSetting.getInstance().getToken());
    }

    /**
     * Common fields that the JSON builders start from, except buildPictureUploadUrl and
     * buildUploadUrl, which build their own. Each call returns a new object, so builders never
     * share a payload.
     */
    private static JSONObject newBaseParams() {
        JSONObject jsonParams = new JSONObject();
        try {
            jsonParams.put("platform", 2);
            jsonParams.put("a", ReleaseConfig.channelId);
            jsonParams.put("v", Util.getVersionCode());
            // c is the source code parsed to an integer. Only JSONException is caught, so a source
            // code like "abc" throws NumberFormatException out of here and out of the calling
            // builder.
            jsonParams.put("c", Integer.valueOf(CommonSetting.getInstance().getSourceCode()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonParams;
    }

    /**
     * Needs a session. It sends the saved userId and token to HTTP_SERVER.
     */
    public static String buildUserSettingsUrl() {
        if (isLoginRequired()) return null;
        JSONObject jsonParams = newBaseParams();
        try {
            jsonParams.put("FuncTag", 51010112);
            jsonParams.put("userId", CommonSetting.getInstance().getUserId());
            jsonParams.put("token", CommonSetting.getInstance().getToken());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return MeshowServerConfig.HTTP_SERVER.getUrl() + urlEncode(jsonParams.toString());
    }

    /**
     * Needs a session. pos goes out as operateType.
     */
    public static String buildOperateUrl(int pos) {
        if (isLoginRequired()) return null;
        JSONObject jsonParams = newBaseParams();
        try {
            jsonParams.put("FuncTag", 51010113);
            jsonParams.put("userId", CommonSetting.getInstance().getUserId());
            jsonParams.put("token", CommonSetting.getInstance().getToken());
            jsonParams.put("operateType", pos);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return MeshowServerConfig.HTTP_SERVER.getUrl() + urlEncode(jsonParams.toString());
    }

    /**
     * Needs a session. pos and count go out as pageIndex and countPerPage.
     */
    public static String buildPagedListUrl(int pos, int count) {
        if (isLoginRequired()) return null;
        JSONObject jsonParams = newBaseParams();

        try {
            jsonParams.put("FuncTag", 51010608);
            jsonParams.put("token", CommonSetting.getInstance().getToken());
            jsonParams.put("userId", CommonSetting.getInstance().getUserId());
            jsonParams.put("pageIndex", pos);
            jsonParams.put("countPerPage", count);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return MeshowServerConfig.getHttpServerUrl() + urlEncode(jsonParams.toString());
    }

    /**
     * Needs a session. pos goes out as familyId, count as pageIndex and pageSize as countPerPage.
     */
    public static String buildFamilyPageUrl(long pos, long count, long pageSize) {
        if (isLoginRequired()) return null;
        JSONObject jsonParams = newBaseParams();

        try {
            jsonParams.put("FuncTag", 51040101);
            jsonParams.put("userId", CommonSetting.getInstance().getUserId());
            jsonParams.put("token", CommonSetting.getInstance().getToken());
            jsonParams.put("familyId", pos);
            jsonParams.put("pageIndex", count);
            jsonParams.put("countPerPage", pageSize);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return MeshowServerConfig.getHttpServerUrl() + urlEncode(jsonParams.toString());
    }

    /**
     * Needs a session. The bean's fields are copied one by one, with type 1 and companyType 2
     * fixed and cityId taken from settings. A null bean throws NullPointerException to the caller,
     * and null bean fields are dropped by put.
     */
    public static String buildFamilyApplyUrl(FamilyApplyInfoBean mFamilyInfo) {
        if (isLoginRequired()) return null;
        JSONObject jsonParams = newBaseParams();

        try {
            jsonParams.put("FuncTag", 50008026);
            jsonParams.put("token", CommonSetting.getInstance().getToken());
            jsonParams.put("userId", CommonSetting.getInstance().getUserId());
            jsonParams.put("type", 1);
            jsonParams.put("operatorId", mFamilyInfo.operatorId);
            jsonParams.put("companyType", 2);
            jsonParams.put("familyName", mFamilyInfo.familyName);
            jsonParams.put("familyLeaderName", mFamilyInfo.familyLeaderName);
            jsonParams.put("phone", mFamilyInfo.phone);
            jsonParams.put("password", mFamilyInfo.password);
            jsonParams.put("idNum", mFamilyInfo.idNum);
            jsonParams.put("idNumImg", mFamilyInfo.idNumImg);
            jsonParams.put("profileImg", mFamilyInfo.profileImg);
            jsonParams.put("companyName", mFamilyInfo.companyName);
            jsonParams.put("manager", mFamilyInfo.manager);
            jsonParams.put("businessLicense", mFamilyInfo.businessLicense);
            jsonParams.put("businessLicenseImg", mFamilyInfo.businessLicenseImg);
            jsonParams.put("bank", mFamilyInfo.bank);
            // bankUser is filled from the bean's companyName, the same value sent under
            // companyName above.
            jsonParams.put("bankUser", mFamilyInfo.companyName);
            jsonParams.put("bankCard", mFamilyInfo.bankCard);
            jsonParams.put("address", mFamilyInfo.address);
            jsonParams.put("cityId", CommonSetting.getInstance().getCityId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return MeshowServerConfig.HTTP_SERVER.getUrl() + urlEncode(jsonParams.toString());
    }

    /**
     * Needs a session. operaType goes out as type, and checkReason is added only when refuseReason
     * is non-empty.
     */
    public static String buildFamilyCheckUrl(long familyId, long actorId, int operaType, String refuseReason) {
        if (isLoginRequired()) return null;
        JSONObject jsonParams = newBaseParams();

        try {
            jsonParams.put("FuncTag", 51040102);
            jsonParams.put("userId", CommonSetting.getInstance().getUserId());
            jsonParams.put("token", CommonSetting.getInstance().getToken());
            jsonParams.put("familyId", familyId);
            jsonParams.put("actorId", actorId);
            jsonParams.put("type", operaType);
            if (!TextUtils.isEmpty(refuseReason)) {
                jsonParams.put("checkReason", refuseReason);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return MeshowServerConfig.getHttpServerUrl() + urlEncode(jsonParams.toString());
    }

    /**
     * Needs a session. pageIndex and num go out as pageIndex and countPerPage.
     */
    public static String buildPagedAddressUrl(int pageIndex, int num) {
        if (isLoginRequired()) return null;
        JSONObject jsonParams = newBaseParams();

        try {
            jsonParams.put("FuncTag", 51011401);
            jsonParams.put("userId", CommonSetting.getInstance().getUserId());
            jsonParams.put("token", CommonSetting.getInstance().getToken());
            jsonParams.put("pageIndex", pageIndex);
            jsonParams.put("countPerPage", num);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return MeshowServerConfig.getHttpServerUrl() + urlEncode(jsonParams.toString());
    }

    /**
     * Needs a session. A null addressInfo throws NullPointerException to the caller, since only
     * JSONException is caught.
     */
    public static String buildAddressDeleteUrl(AddressInfoBean addressInfo) {
        if (isLoginRequired()) return null;
        JSONObject jsonParams = newBaseParams();

        try {
            jsonParams.put("FuncTag", 51011405);
            jsonParams.put("userId", CommonSetting.getInstance().getUserId());
            jsonParams.put("token", CommonSetting.getInstance().getToken());
            jsonParams.put("addressId", addressInfo.getAddressId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return MeshowServerConfig.getHttpServerUrl() + urlEncode(jsonParams.toString());
    }

    /**
     * Every address field is put, and put drops any that are null. buildAddressUpdateUrl instead
     * skips empty strings as well.
     */
    public static String buildAddressCreateUrl(AddressInfoBean addressInfo) {
        if (isLoginRequired()) return null;
        JSONObject jsonParams = newBaseParams();

        try {
            jsonParams.put("FuncTag", 51011403);
            jsonParams.put("userId", CommonSetting.getInstance().getUserId());
            jsonParams.put("token", CommonSetting.getInstance().getToken());
            jsonParams.put("consigneeName", addressInfo.getConsigneeName());
            jsonParams.put("consigneeMobile", addressInfo.getConsigneeMobile());
            jsonParams.put("province", addressInfo.getProvince());
            jsonParams.put("city", addressInfo.getCity());
            jsonParams.put("district", addressInfo.getDistrict());
            jsonParams.put("detailAddress", addressInfo.getDetailAddress());
            jsonParams.put("isDefaultAddress", addressInfo.getDefaultAddress());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return MeshowServerConfig.getHttpServerUrl() + urlEncode(jsonParams.toString());
    }

    /**
     * Partial update: addressId and isDefaultAddress always go out, while each text field is sent
     * only when non-empty. An empty consigneeName is therefore absent, not sent as "".
     */
    public static String buildAddressUpdateUrl(AddressInfoBean addressInfo) {
        if (isLoginRequired()) return null;
        JSONObject jsonParams = newBaseParams();

        try {
            jsonParams.put("FuncTag", 51011404);
            jsonParams.put("userId", CommonSetting.getInstance().getUserId());
            jsonParams.put("token", CommonSetting.getInstance().getToken());
            jsonParams.put("addressId", addressInfo.getAddressId());
            if (!TextUtils.isEmpty(addressInfo.getConsigneeName())) {
                jsonParams.put("consigneeName", addressInfo.getConsigneeName());
            }
            if (!TextUtils.isEmpty(addressInfo.getConsigneeMobile())) {
                jsonParams.put("consigneeMobile", addressInfo.getConsigneeMobile());
            }
            if (!TextUtils.isEmpty(addressInfo.getProvince())) {
                jsonParams.put("province", addressInfo.getProvince());
            }
            if (!TextUtils.isEmpty(addressInfo.getCity())) {
                jsonParams.put("city", addressInfo.getCity());
            }
            if (!TextUtils.isEmpty(addressInfo.getDistrict())) {
                jsonParams.put("district", addressInfo.getDistrict());
            }
            if (!TextUtils.isEmpty(addressInfo.getDetailAddress())) {
                jsonParams.put("detailAddress", addressInfo.getDetailAddress());
            }
            jsonParams.put("isDefaultAddress", addressInfo.getDefaultAddress());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return MeshowServerConfig.getHttpServerUrl() + urlEncode(jsonParams.toString());
    }

    /**
     * FuncTag is read from the static TaskType.taskType at call time, so this request uses
     * whatever value that field holds when the builder runs.
     */
    public static String buildTaskUrl() {
        if (isLoginRequired()) return null;
        JSONObject jsonParams = newBaseParams();

        try {
            jsonParams.put("FuncTag", TaskType.taskType);
            jsonParams.put("token", CommonSetting.getInstance().getToken());
            jsonParams.put("userId", CommonSetting.getInstance().getUserId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return MeshowServerConfig.HTTP_SERVER.getUrl() + urlEncode(jsonParams.toString());

    }

    /**
     * Needs a session. It sends the saved userId and token under FuncTag 51010304 to
     * getHttpServerUrl.
     */
    public static String buildUserProfileUrl() {
        if (isLoginRequired()) return null;
        JSONObject jsonParams = newBaseParams();
        try {
            jsonParams.put("FuncTag", 51010304);
            jsonParams.put("userId", CommonSetting.getInstance().getUserId());
            jsonParams.put("token", CommonSetting.getInstance().getToken());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return MeshowServerConfig.getHttpServerUrl() + urlEncode(jsonParams.toString());
    }

    /**
     * Needs a session. Same fields as buildUserProfileUrl, sent to HTTP_SERVER.
     */
    public static String buildUserFlagUrl() {
        if (isLoginRequired()) return null;
        JSONObject jsonParams = newBaseParams();
        try {
            jsonParams.put("FuncTag", 10002046);
            jsonParams.put("userId", CommonSetting.getInstance().getUserId());
            jsonParams.put("token", CommonSetting.getInstance().getToken());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return MeshowServerConfig.HTTP_SERVER.getUrl() + urlEncode(jsonParams.toString());
    }

    /**
     * Needs a session. It sends the saved userId and token to HTTP_SERVER.
     */
    public static String buildWalletUrl() {
        if (isLoginRequired()) return null;
        JSONObject jsonParams = newBaseParams();
        try {
            jsonParams.put("FuncTag", 10005030);
            jsonParams.put("userId", CommonSetting.getInstance().getUserId());
            jsonParams.put("token", CommonSetting.getInstance().getToken());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return MeshowServerConfig.HTTP_SERVER.getUrl() + urlEncode(jsonParams.toString());
    }

    /**
     * No session fields: base fields and FuncTag only.
     */
    public static String buildDefaultConfigUrl() {
        JSONObject jsonParams = newBaseParams();
        try {
            jsonParams.put("FuncTag", 51050303);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return MeshowServerConfig.HTTP_SERVER.getUrl() + urlEncode(jsonParams.toString());
    }

    /**
     * Percent-encodes with URLEncoder in UTF-8, which turns spaces into + and braces and quotes
     * into escapes; {"a":1} becomes %7B%22a%22%3A1%7D. An empty or null string gives null, and
     * concatenated onto a base that gives the text null. A serialized JSONObject is normally at
     * least {}, so the builders don't hit the empty case.
     */
    private static String urlEncode(String str) {
        if (!TextUtils.isEmpty(str)) {
            try {
                return URLEncoder.encode(str, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        // Also reached on UnsupportedEncodingException, which UTF-8 doesn't raise, since every
        // Java platform must support that charset.
        return null;
    }

    /**
     * Page size is fixed at 10 and type at 1; only pageIndex varies. No session is needed.
     */
    public static String buildTypedPageUrl(int pageIndex) {
        JSONObject jsonParams = newBaseParams();
        try {
            jsonParams.put("FuncTag", 10002038);
            jsonParams.put("pageIndex", pageIndex);
            jsonParams.put("countPerPage", 10);
            jsonParams.put("type", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return MeshowServerConfig.HTTP_SERVER.getUrl() + urlEncode(jsonParams.toString());
    }

    /**
     * Needs a session. node goes out as serviceCompanyId.
     */
    public static String buildServiceCompanyUrl(int node) {
        if (isLoginRequired()) return null;
        JSONObject jsonParams = newBaseParams();

        try {
            jsonParams.put("FuncTag", 51010609);
            jsonParams.put("token", CommonSetting.getInstance().getToken());
            jsonParams.put("userId", CommonSetting.getInstance().getUserId());
            jsonParams.put("serviceCompanyId", node);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return MeshowServerConfig.getHttpServerUrl() + urlEncode(jsonParams.toString());
    }

    /**
     * Needs a session. addressId is passed through with the saved user and token.
     */
    public static String buildAddressDetailUrl(long addressId) {
        if (isLoginRequired()) return null;
        JSONObject jsonParams = newBaseParams();

        try {
            jsonParams.put("FuncTag", 51011402);
            jsonParams.put("userId", CommonSetting.getInstance().getUserId());
            jsonParams.put("token", CommonSetting.getInstance().getToken());
            jsonParams.put("addressId", addressId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return MeshowServerConfig.getHttpServerUrl() + urlEncode(jsonParams.toString());
    }

    /**
     * Never returns null. Without a session the request goes out with no userId instead.
     */
    public static String buildOptionalUserUrl() {
        JSONObject jsonParams = newBaseParams();
        try {
            jsonParams.put("FuncTag", 20010013);
            // userId is added only when a token is present and the saved id is positive. A token
            // with id 0, or an id with no token, sends none.
            if (!TextUtils.isEmpty(CommonSetting.getInstance().getToken())
                    && CommonSetting.getInstance().getUserId() > 0) {
                jsonParams.put("userId", CommonSetting.getInstance().getUserId());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return MeshowServerConfig.HTTP_SERVER.getUrl() + urlEncode(jsonParams.toString());
    }

    /**
     * Open-platform login under FuncTag 40001003. A null openPlatformUserInfo throws
     * NullPointerException at the first field read, which is outside the
     * UnsupportedEncodingException catch. An empty uid leaves up null, and enp then receives null.
     */
    public static String buildOpenPlatformLoginUrl(OpenPlatformUserInfo openPlatformUserInfo) {
        String up = null;
        try {
            if (!TextUtils.isEmpty(openPlatformUserInfo.uid)) {
                up = "uuid=" + URLEncoder.encode(openPlatformUserInfo.uid, "UTF-8");
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
        long defaultLocation = KKCommonApplication.getInstance().getDefaultValue();
        String sessionId = openPlatformUserInfo.expiresIn;
        // enp runs before the JSON is built. Its result is put as uuid near the end, after
        // referrerId and just before signing.
        String encodedUuid = Magic.enp(up);

        JSONObject jsonParams = newBaseParams();
        try {
            // channel is put first here, before city and device info. The order of puts doesn't
            // change which fields are sent or signed.
            try {
                jsonParams.put("channel", Integer.valueOf(CommonSetting.getInstance().getSourceCode()));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

            if (defaultLocation > 0) {
                jsonParams.put("city", defaultLocation);
            }

            DeviceInfo.putDeviceInfo(jsonParams);

            jsonParams.put("FuncTag", 40001003);
            jsonParams.put("gender", openPlatformUserInfo.gender);
            if (!TextUtils.isEmpty(sessionId)) {
                jsonParams.put("sessionId", sessionId);
            }
            if (!TextUtils.isEmpty(openPlatformUserInfo.name)) {
                jsonParams.put("nickname", openPlatformUserInfo.name);
            }
            // gender and openPlatform are always sent, while nickname and photo are added only
            // when non-empty.
            jsonParams.put("openPlatform", openPlatformUserInfo.getPlatformType());

            if (!TextUtils.isEmpty(openPlatformUserInfo.profileImageUrl)) {
                jsonParams.put("photo", openPlatformUserInfo.profileImageUrl);
            }

            // accessToken is prefixed with "unionid=", URL-encoded, passed through enp and sent
            // under unionid. If it is empty, the key is left out.
            if (!TextUtils.isEmpty(openPlatformUserInfo.accessToken)) {
                String unionidOri = "unionid=";
                try {
                    unionidOri += URLEncoder.encode(openPlatformUserInfo.accessToken, "UTF-8");
                    jsonParams.put("unionid", Magic.enp(unionidOri));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }

            // userId is sent only for a visitor with a positive saved id, matching
            // buildLoginTokenUrl.
            if (CommonSetting.getInstance().getUserId() > 0 && CommonSetting.getInstance().isVisitor()) {
                jsonParams.put("userId", CommonSetting.getInstance().getUserId());
            }

            long referrerId = Global.startTime;
            if (referrerId > 0) {
                jsonParams.put("referrerId", referrerId);
            }

            jsonParams.put("uuid", encodedUuid);

            // Signing comes after uuid, so every optional field chosen above is in the object that
            // sign reads.
            String sv = SecurityFunctionsUtil.sign(jsonParams);
            jsonParams.put("sv", sv);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return MeshowServerConfig.HTTP_SERVER.getUrl() + urlEncode(jsonParams.toString());
    }

    /**
     * Uses Uri.encode instead of urlEncode, so spaces become %20 rather than +. The second
     * argument lists characters to leave unescaped, and letters, digits and '-' already pass
     * through Uri.encode unchanged.
     */
    public static String buildShortUrlResolveUrl(String shortUrl) {
        JSONObject jsonParams = newBaseParams();
        try {
            jsonParams.put("FuncTag", 51090204);
            jsonParams.put("shortUrl", shortUrl);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return MeshowServerConfig.HTTP_SERVER.getUrl()
                + Uri.encode(jsonParams.toString(), "UTF-8");
    }

    /**
     * Counterpart of buildShortUrlResolveUrl under FuncTag 51090203, encoded the same way with
     * Uri.encode.
     */
    public static String buildLongUrlConvertUrl(String longUrl) {
        JSONObject jsonParams = newBaseParams();
        try {
            jsonParams.put("FuncTag", 51090203);
            jsonParams.put("longUrl", longUrl);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return MeshowServerConfig.HTTP_SERVER.getUrl()
                + Uri.encode(jsonParams.toString(), "UTF-8");
    }

    /**
     * No session fields. is_hyaline goes out as a JSON boolean under isHyaline, and the payload is
     * encoded with Uri.encode like the short-URL builders.
     */
    public static String buildQrCodeUrl(int projectId, String scene, String page, int width, boolean is_hyaline) {
        JSONObject jsonParams = newBaseParams();
        try {
            jsonParams.put("FuncTag", 51120306);
            jsonParams.put("projectId", projectId);
            jsonParams.put("scene", scene);
            jsonParams.put("page", page);
            jsonParams.put("width", width);
            jsonParams.put("isHyaline", is_hyaline);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return MeshowServerConfig.HTTP_SERVER.getUrl()
                + Uri.encode(jsonParams.toString(), "UTF-8");
    }
}
