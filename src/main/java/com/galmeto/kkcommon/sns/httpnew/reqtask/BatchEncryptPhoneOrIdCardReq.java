/*
 * Sends a list of phone or ID card numbers for encryption in one POST: the constructor filters and
 * encodes the input into batchData, and a DataListParser reads back a list of strings.
 */
package com.galmeto.kkcommon.sns.httpnew.reqtask;

import android.text.TextUtils;

import com.galmeto.kkcommon.sns.http.parser.DataListParser;
import com.galmeto.kkcommon.sns.httpnew.HttpParam;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2ErrorToast;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;
import com.galmeto.kkcommon.util.Util;

import java.util.ArrayList;

/**
 * 批量加密身份证号/手机号
 *
 */
public class BatchEncryptPhoneOrIdCardReq extends HttpTaskV2ErrorToast<DataListParser<String>> {

    @HttpParam(type = 3)
    private ArrayList<String> batchData = new ArrayList<>();

    public BatchEncryptPhoneOrIdCardReq(ArrayList<String> data, IHttpCallback<DataListParser<String>> callback) {
        super(callback);
        // Null input leaves batchData empty, and TextUtils.isEmpty skips null and empty entries,
        // so ["138", "", null] yields one encoded entry.
        if (data != null) {
            for (int i = 0; i < data.size(); i++) {
                if (!TextUtils.isEmpty(data.get(i))) {
                    batchData.add(Util.encodeDigits(data.get(i)));
                }
            }
        }
    }

    @Override
    public DataListParser<String> createParser() {
        return new DataListParser<String>() {
        };
    }

    @Override
    public String getHttpMethod() {
        return "POST";
    }

    @Override
    protected String getOverrideDesc() {
        return "/userApi/user/batchEncryptPhoneOrIdCard";
    }
}
