/*
 * Requests outdated car ids incrementally. The request sends the stored "car_version_time" as
 * lastRefreshTime, and a parsed response overwrites that value with its versionTime. The next
 * fetch therefore carries the version of the last response parsed.
 */
package com.galmeto.kkcommon.room.car;

import com.galmeto.kkbasiclib.callbacks.Callback1;
import com.galmeto.kkcommon.db.ConfigMapDatabase;
import com.galmeto.kkcommon.sns.http.parser.ObjectValueParser;
import com.galmeto.kkcommon.sns.httpnew.HttpRequestFormer;
import com.galmeto.kkcommon.sns.httpnew.HttpTask;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取老载具信息
 *
 */
public class GetCarInfoConfReq extends HttpTask<ObjectValueParser<OldCars>> {

    public GetCarInfoConfReq(IHttpCallback<ObjectValueParser<OldCars>> cb) {
        super(cb);
    }
    @Override
    public int getRequestType() {
        return 51030112;
    }
    @Override
    public ObjectValueParser<OldCars> createParser() {
        return new ObjectValueParser<OldCars>() {
            @Override
            protected void onParsed(OldCars oldCars) {
                super.onParsed(oldCars);
                // Stored as a string and read back with getLong in buildUrl.
                ConfigMapDatabase.getInstance().putValue("car_version_time", String.valueOf(oldCars.versionTime));
            }
        };
    }

    @Override
    public String buildUrl() {
        return HttpRequestFormer.buildCallbackUrl(getRequestType(),  new Callback1<JSONObject>() {
            @Override
            public void accept(JSONObject param) {
                try {
                    // Defaults to 0 when nothing has been stored yet, as on the first fetch.
                    param.put("lastRefreshTime", ConfigMapDatabase.getInstance().getLong("car_version_time", Long.valueOf(0L)));
                } catch (JSONException e) {
                    // On JSON failure the URL is still built, only without lastRefreshTime.
                    e.printStackTrace();
                }
            }
        });
    }
}
