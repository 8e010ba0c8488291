/*
 * Sends a phone number, country code and type to the URL from buildVerifyCodeUrl and parses the
 * reply into IdentifyPhoneByType. There are two constructors. The short one leaves timestamp and
 * flag at their default 0, and the long one sets all five fields. buildUrl passes all five in
 * either case.
 */
package com.galmeto.meshow.http;

import android.content.Context;

import com.galmeto.kkcommon.sns.http.parser.ObjectValueParser;
import com.galmeto.kkcommon.sns.httpnew.HttpRequestFormer;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskWithErrorToast;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;
import com.galmeto.meshow.struct.IdentifyPhoneByType;

public class IdentifyPhoneByTypeReq extends HttpTaskWithErrorToast<ObjectValueParser<IdentifyPhoneByType>> {

    private String phoneNumber;
    private String countryCode;
    private int type;
    /**
     * timestamp and flag are assigned only by the seven-argument constructor; after the
     * five-argument one, buildUrl sends 0L and 0.
     */
    private long timestamp;
    private int flag;

    public IdentifyPhoneByTypeReq(Context context, IHttpCallback<ObjectValueParser<IdentifyPhoneByType>> callback,
                                  String phoneNumber, String countryCode, int type){
        super(context, callback);
        this.phoneNumber = phoneNumber;
        this.countryCode = countryCode;
        this.type = type;

    }


    @Override
    public ObjectValueParser<IdentifyPhoneByType> createParser() {
        return new ObjectValueParser<IdentifyPhoneByType>(){};
    }

    @Override
    public String buildUrl() {
        // Reads the fields at call time, and nothing but the constructors writes them, so their
        // values are fixed once the object exists.
        return HttpRequestFormer.buildVerifyCodeUrl(phoneNumber, countryCode, type, timestamp, flag);
    }

    /**
     * Use this constructor when the request needs a non-zero timestamp or flag.
     */
    public IdentifyPhoneByTypeReq(Context context, IHttpCallback<ObjectValueParser<IdentifyPhoneByType>> callback,
                                  String phoneNumber, String countryCode, int type, long timestamp, int flag) {
        super(context, callback);
        this.phoneNumber = phoneNumber;
        this.countryCode = countryCode;
        this.type = type;
        this.timestamp = timestamp;
        this.flag = flag;

    }


    @Override
    public int getRequestType() {
        return 40000024;
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
