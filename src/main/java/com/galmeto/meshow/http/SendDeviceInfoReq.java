/*
 * Uploads device details to /setting/device/uploadDeviceInfo on HTTP_SERVER_NEW, with
 * needSignature returning true. The constructor copies values from a DeviceInfo into public
 * @HttpParam fields, passing imei through Magic::enp when it is not null. The custom parser logs
 * the result code in parse and, for code 0, updates MeshowSetting. In onResult it queues a
 * GetChannelIdReq when no serviceChannel value is found, caching the value that request returns on
 * success.
 */
package com.galmeto.meshow.http;

import com.galmeto.basic.util.KKNullCheck;
import com.galmeto.kkbasiclib.KKType;
import com.galmeto.kkcommon.KKCommonApplication;
import com.galmeto.kkcommon.sns.MeshowServerConfig;
import com.galmeto.kkcommon.sns.http.parser.RcParser;
import com.galmeto.kkcommon.sns.httpnew.HttpParam;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskManager;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;
import com.galmeto.kkcommon.struct.DeviceInfo;
import com.galmeto.kkcommon.util.Log;
import com.galmeto.magic.Magic;
import com.galmeto.meshow.MeshowSetting;

public class SendDeviceInfoReq extends HttpTaskV2<RcParser> {

    @HttpParam
    public String imei;
    @HttpParam
    public String oaid;
    @HttpParam
    public String brand;
    @HttpParam
    public String model;
    @HttpParam
    public String screenHeight;
    @HttpParam
    public String screenWidth;
    @HttpParam
    public String deviceUId;
    @HttpParam
    public String kkuuid;

    /**
     * Kept so parse can read ipVersion when the reply arrives; the other values were copied into
     * fields at construction.
     */
    DeviceInfo deviceInfo;

    public SendDeviceInfoReq(DeviceInfo info) {
        // Delegates with a null callback.
        this(info, null);
    }

    public SendDeviceInfoReq(DeviceInfo info, IHttpCallback<RcParser> callback) {
        super(callback);
        deviceInfo = info;
        // mapIfNotNull leaves imei null when info.imei is null instead of calling Magic.enp on it;
        // info itself must be non-null, or this line throws NullPointerException.
        imei = KKNullCheck.mapIfNotNull(info.imei, Magic::enp);
        oaid = info.oaid;
        brand = info.brand;
        model = info.model;
        screenHeight = info.screenHeight;
        screenWidth = info.screenWidth;
        deviceUId = info.deviceUid;
        kkuuid = info.uuid;
    }

    @Override
    public RcParser createParser() {
        return new RcParser() {
            @Override
            protected void onResult(long result) {
                // Runs the base handling before the extra channel lookup.
                super.onResult(result);
                // The lookup is queued only when getIntParam for serviceChannel returns null.
                if (KKCommonApplication.getInstance().getIntParam(KKType.AppParamType.serviceChannel) == null) {
                    // Uses the oaid from the shared DeviceInfo instance, not from the info passed
                    // to this request.
                    HttpTaskManager.getInstance().enqueueTask(new GetChannelIdReq(DeviceInfo.getInstance().oaid, channelParser -> {
                        if (channelParser.isSuccess()) {
                            KKCommonApplication.getInstance().putCache(KKType.AppParamType.serviceChannel, channelParser.getValue());
                        }
                    }));
                }
            }

            @Override
            public long parse(String jsonStr) {
                // Despite its name, timeStart holds whatever super.parse returns; it is returned
                // unchanged, so this override only adds logging and settings updates.
                long timeStart = super.parse(jsonStr);
                if (getResultCode() == 0) {
                    Log.logTaskMessage(SendDeviceInfoReq.this.tag, "sendDevicesInfoEx success,rc=" + getResultCode());
                    // Only for result code 0 are show1v1Float set to true and the version code
                    // taken from deviceInfo.ipVersion; any other code only logs a warning.
                    MeshowSetting.getInstance().setShow1v1Float(true);
                    MeshowSetting.getInstance().setVersionCode(deviceInfo.ipVersion);
                } else {
                    Log.logWarning(SendDeviceInfoReq.this.tag, "sendDevicesInfoEx failed,rc=" + getResultCode());
                }
                return timeStart;
            }
        };
    }

    @Override
    protected String getServerUrl() {
        return MeshowServerConfig.HTTP_SERVER_NEW.getUrl();
    }

    @Override
    public int getRequestFlags() {
        return 16;
    }

    @Override
    public boolean needSignature() {
        return true;
    }

    @Override
    protected String getOverrideDesc() {
        return "/setting/device/uploadDeviceInfo";
    }
}
