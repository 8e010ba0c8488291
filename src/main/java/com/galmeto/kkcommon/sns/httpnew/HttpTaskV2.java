/*
 * Base for HTTP tasks that may be signed. Each instance creates an HttpRequestBuilder in its
 * constructor, and the first call to buildUrl or getRequestType fills it through prepareRequest
 * and then builds it. prepareRequest adds common parameters, then the user id and token chosen by
 * getRequestFlags, then the value of each HttpParam-annotated field declared below HttpTaskV2 in
 * the subclass chain, read by reflection. getHeaders copies the builder's string parameters into
 * the request headers, plus a Signature entry when needSignature is true. NormalParam packs
 * per-parameter require and allow-null bits into the flag int that prepareRequest decodes.
 */
package com.galmeto.kkcommon.sns.httpnew;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.CallSuper;

import com.galmeto.kkbasiclib.callbacks.TCallback2;
import com.galmeto.kkcommon.CommonSetting;
import com.galmeto.kkcommon.KKCommonApplication;
import com.galmeto.kkcommon.cfg.ReleaseConfig;
import com.galmeto.kkcommon.sns.MeshowServerConfig;
import com.galmeto.kkcommon.sns.http.parser.Parser;
import com.galmeto.kkcommon.util.GsonUtil;
import com.galmeto.kkcommon.util.Util;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class HttpTaskV2<T extends Parser> extends HttpTask<T> {

    /**
     * Created once per task in initBuilder and built only while isBuilt is false, so after the
     * first build buildUrl and getRequestType return its stored url and request id.
     */
    HttpRequestBuilder requestBuilder;

    @CallSuper
    @Override
    public void buildErrors(ErrorBuilder builder) {
        super.buildErrors(builder);
        // add error codes for signature
        ErrorFactoryV2.addSignatureErrors(builder);
    }

    /**
     * Private:
     * get the secretKey unless ReleaseConfig.isUploadEnabled is set
     * @return null if ReleaseConfig.isUploadEnabled is set, else secretKey
     */
    private String getSignKey() {
        // Null whenever uploads are enabled, and also by default because getSecretKey returns null
        // unless overridden; prepareRequest adds Nonce and Timestamp only when this is null.
        return ReleaseConfig.isUploadEnabled ? null : getSecretKey();
    }

    /**
     * Provide access key id for signature.
     */
    static String getAccessKeyId() {
        // Test environments get a separate key id, which prepareRequest sends as the AccessKeyId
        // parameter of every request.
        if (ReleaseConfig.isTestEnv) {
            return "YOUR_TEST_ACCESS_KEY_ID";
        }
        return "YOUR_ACCESS_KEY_ID";
    }

    /**
     * Provide secret key for signature
     */
    public String getSecretKey() {
        return null;
    }

    public boolean needSignature() {
        return false;
    }

    /**
     * generate signed params in header
     */
    @Override
    public HashMap<String, String> getHeaders() {
        HashMap<String, String> map = new HashMap<>();
        if (needSignature()) {
            String url = requestBuilder.buildSignedUrl();
            if (!TextUtils.isEmpty(url)) {
                map.put("Signature", url);
            }
        }
        // String params are sent as headers, so these entries exist only after prepareRequest has
        // filled the builder through buildUrl or getRequestType.
        map.putAll(requestBuilder.getStringParams());
        Log.d("hsw", getOverrideDesc() + " head:" + GsonUtil.toJson(map));
        return map;
    }

    protected String getServerUrl() {
        return MeshowServerConfig.HTTP_SERVER_SG.getUrl();
    }

    public int getRequestFlags() {
        return 0;
    }

    private void initBuilder() {
        // Runs from every constructor after the HttpTask constructor, so overrides of
        // getServerUrl, getOverrideDesc, getHttpMethod and needSignature run before the subclass's
        // own field initializers and must not rely on them.
        requestBuilder = new HttpRequestBuilder(getServerUrl(), getOverrideDesc());
        requestBuilder.setPost(getHttpMethod().equals("POST"));
        requestBuilder.setFirable(needSignature());
    }

    public HttpTaskV2(Context context, IHttpCallback<T> callback) {
        super(context, callback);
        initBuilder();
    }

    public HttpTaskV2(IHttpCallback<T> callback) {
        super(callback);
        initBuilder();
    }

    public HttpTaskV2(Context context) {
        super(context);
        initBuilder();
    }

    public HttpTaskV2() {
        super();
        initBuilder();
    }

    /**
     * An entry of custom error handling mode
     */
    @Override
    protected final int getErrorHandlingMode() {
        return 2;
    }

    @Override
    public String getContentType() {
        return "application/json";
    }

    /**
     * Build url
     * @return the built url
     */
    @Override
    public final String buildUrl() {
        // Builds on first call; if prepareRequest reports a missing parameter, the empty string is
        // returned and the builder stays unbuilt, so a later call runs prepareRequest again.
        if (!requestBuilder.isBuilt()) {
            if (!prepareRequest(requestBuilder)) {
                return "";
            }
            requestBuilder.build(getSignKey());
        }
        return requestBuilder.getUrl();
    }

    /**
     * Prepare params of the request
     * @param builder expect this builder is empty
     * @return return false if required params missing
     */
    @CallSuper
    protected boolean prepareRequest(HttpRequestBuilder builder) {
        long now = System.currentTimeMillis();

        // Shared by all tasks and incremented before use, so the first prepared request in the
        // process sends Nonce 1 and the third sends Nonce 3.
        nonceCounter++;

        builder.putStringParam("AccessKeyId", getAccessKeyId());
        if (getSignKey() == null) {
            builder.putStringParam("Nonce", String.valueOf(nonceCounter));
            // Timestamp Format: unix millisecond
            builder.putStringParam("Timestamp", String.valueOf(now));
        }

        // Platform
        builder.putStringParam("platform", String.valueOf(2));
        builder.putStringParam("a", String.valueOf(ReleaseConfig.channelId));
        builder.putStringParam("c", CommonSetting.getInstance().getSourceCode());
        builder.putStringParam("v", String.valueOf(Util.getVersionCode()));
        // Read from application metadata; the parameter is sent only when the value is present and
        // true.
        Boolean swTraceIgnore = (Boolean) KKCommonApplication.getInstance().getMetaData("sw_trace_ignore");
        if (null != swTraceIgnore && swTraceIgnore) {
            builder.putStringParam("swTraceIgnore", String.valueOf(swTraceIgnore));
        }

        // Flags come from the NormalParam helpers; with 0, no user id or token is checked or sent.
        int flags = getRequestFlags();

        if (flags > 0) {

            // For userIdFlags (0x12) the callback gets allowed true and nullAllowed false, so a
            // user id of 0 or less fails the request. For userIdNullableFlags (0x14) nullAllowed
            // is true, and the id is sent whatever its value.
            if (!NormalParam.checkParam(flags, 16, (allowed, nullAllowed) -> {
                long uid = CommonSetting.getInstance().getUserId();
                if (uid <= 0 && !nullAllowed) {
                    if (allowed) {
                        Log.e("hsw", "the must param userId is null");
                        return false;
                    }
                } else {
                    builder.putStringParam("userId", String.valueOf(uid));
                }
                return true;
            })) return false;

            // The token's mode bits sit eight places up: tokenFlags is 0x180, shifted right by 8
            // gives 1, meaning required and not nullable, so an empty token fails the request.
            if (!NormalParam.checkParam(flags, 128, (allowed, nullAllowed) -> {
                String token = CommonSetting.getInstance().getToken();
                if (TextUtils.isEmpty(token) && !nullAllowed) {
                    if (allowed) {
                        Log.e("hsw", "the must param token is null");
                        return false;
                    }
                } else {
                    builder.putStringParam("token", token);
                }
                return true;
            })) return false;
        }

        // Fields are read subclass first; any exception while reading or converting a field makes
        // the whole preparation return false.
        Field[] fields = getAllFields(getClass());
        for (Field field : fields) {
            try {
                field.setAccessible(true);
                HttpParam anno = field.getAnnotation(HttpParam.class);
                if (null == anno) {
                    continue;
                }
                int type = anno.type();
                if (!addParam(builder, field, anno, type)) return false;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
        return true;
    }

    /**
     * Uses the annotation's key when it is non-empty, else the field name. A null value is skipped
     * unless the annotation marks it must, which fails the request. Type 4 spreads a Map's
     * String-keyed entries as separate params and ignores values that are not Maps. Types 2 and 3
     * serialize with Gson and rewrap the result as a JSONObject or JSONArray, throwing
     * JSONException if the JSON has the other shape. Any other type passes the value unchanged.
     */
    private boolean addParam(HttpRequestBuilder builder, Field field, HttpParam anno, int type) throws IllegalAccessException, JSONException {
        String name = field.getName();
        Object object = field.get(this);

        String key = anno.key();
        if (!"".equals(key)) {
            name = key;
        }
        if (null == object) {
            if (!anno.must()) {
                return true;
            } else {
                Log.e("hsw","the must param " + name + " is null");
                return false;
            }
        }

        if (type == 4) {
            if (object instanceof Map) {
                for (Map.Entry entry : ((Map<?, ?>) object).entrySet()) {
                    if (entry.getKey() instanceof String) {
                        builder.putParam(((String) entry.getKey()), entry.getValue());
                    }
                }
            }
            return true;
        } else if (type == 2) {
            builder.putJsonParam(name, new JSONObject(GsonUtil.toJson(object)));
        } else if (type == 3) {
            JSONArray jsonArray = new JSONArray(GsonUtil.toJson(object));
            builder.putParam(name, jsonArray);
        } else {
            builder.putParam(name, object);
        }
        return true;
    }

    /**
     * Get the fields of this and its all super classes
     */
    private Field[] getAllFields(Class<?> clz) {
        List<Field> list = new ArrayList<>();
        // Stops at the first class whose simple name contains HttpTaskV2, so fields of this class,
        // of HttpTaskV2ErrorToast and HttpTaskV2ErrorDialog, and of their ancestors are never
        // scanned.
        while(clz != null && !clz.getSimpleName().contains("HttpTaskV2")) {
            List<Field> fields = new ArrayList<>(Arrays.asList(clz.getDeclaredFields()));
            list.addAll(fields);
            clz = clz.getSuperclass();
        }
        Field[] array = new Field[list.size()];
        list.toArray(array);
        return array;
    }

    /**
     * Get the complete url of the request
     * @return Built url
     */
    @Override
    public final String getRequestUrl() {
        String url = buildUrl();
        // When a userId parameter was added, its raw value is appended to the url, for example url
        // plus 42 for user 42, making the result differ per user.
        String s = requestBuilder.stringParams.get("userId");
        if (s!=null){
            return url + s;
        }
        return url;
    }

    @Override
    public String getErrorMessage(T resultParser) {
        return super.getErrorMessage(resultParser);
    }

    /**
     * Get the requestType of the built request
     */
    @Override
    public final int getRequestType() {
        // Builds on first call like buildUrl, but builds even when prepareRequest returns false.
        if (!requestBuilder.isBuilt()){
            prepareRequest(requestBuilder);
            requestBuilder.build(getSignKey());
        }
        return requestBuilder.getRequestId();
    }

    /*
    Parameter declaration helper
     */
    public static final class NormalParam {

        /**
         * Each flag is the code bit or-ed with a mode bit shifted left by code >> 4; shift binds
         * tighter than |. So requireFlag(0x10) is 0x10 | 1<<1 = 0x12, allowNullFlag(0x10) is 0x10
         * | 2<<1 = 0x14, and requireFlag(0x80) is 0x80 | 1<<8 = 0x180.
         */
        public static final int userIdFlags = NormalParam.requireFlag(0x10);
        public static final int tokenFlags = NormalParam.requireFlag(0x80);
        public static final int userIdNullableFlags = NormalParam.allowNullFlag(0x10);

        private static Boolean invokeCallback(TCallback2<Boolean, Boolean, Boolean> callback, int flag) {
            // Bit 1 of the shifted flags means null is allowed and bit 0 means the parameter is
            // required; they reach the callback in that order as (allowUndefined, allowNull).
            boolean allowNull = (flag & 0x2) == 0x2;
            boolean allowUndefined = (flag & 0x1) == 0x1;
            return callback.apply(allowUndefined, allowNull);
        }

        public static Boolean checkParam(int flags, int code, TCallback2<Boolean, Boolean, Boolean> callback) {
            // Runs the callback only when every bit of code is set, else returns true, so a
            // parameter that was not requested never fails the request. The flags are shifted
            // right by code >> 4 to bring the mode bits down to positions 0 and 1.
            if ((flags & code) == code) {
                return NormalParam.invokeCallback(callback, flags >> (code >> 4));
            }
            return Boolean.TRUE;
        }

        public static int allowNullFlag(int code) {
            return code | 0x2 << (code >> 4);
        }

        public static int requireFlag(int code) {
            return code | 0x1 << (code >> 4);
        }
    }

    /**
     * As auto-increment number
     */
    static int nonceCounter = 0;

}
