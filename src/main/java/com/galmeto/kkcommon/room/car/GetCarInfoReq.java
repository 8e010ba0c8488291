/*
 * Requests one car's details by carId, type 50005001. After parsing, it rewrites four relative URL
 * fields into full paths using the car's pathPrefix. Empty or null fields stay unchanged, and
 * musicUrl and placeHolders are not rewritten.
 */
package com.galmeto.kkcommon.room.car;

import com.galmeto.kkbasiclib.callbacks.Callback1;
import android.text.TextUtils;

import com.galmeto.kkcommon.sns.http.parser.ObjectValueParser;
import com.galmeto.kkcommon.sns.httpnew.HttpRequestFormer;
import com.galmeto.kkcommon.sns.httpnew.HttpTask;
import com.galmeto.kkcommon.util.Util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取载具信息
 *
 */
public class GetCarInfoReq extends HttpTask<ObjectValueParser<Car>> {
    /**
     * Sent as the carId request parameter when buildUrl runs.
     */
    int carId;

    private void putCarId(JSONObject ret) {
        try {
            ret.put("carId", carId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public ObjectValueParser<Car> createParser() {
        return new ObjectValueParser<Car>() {
            @Override
            protected void onParsed(Car car) {
                // Base parsing handling runs first; the path rewrite then edits the same Car
                // object.
                super.onParsed(car);
                // 拼接相对路径
                if (!TextUtils.isEmpty(car.carAppEnterUrl)) {
                    car.carAppEnterUrl = Util.joinUrl(car.pathPrefix, car.carAppEnterUrl);
                }
                if (!TextUtils.isEmpty(car.photo)) {
                    car.photo = Util.joinUrl(car.pathPrefix, car.photo);

                }
                if (!TextUtils.isEmpty(car.carSmallUrl)) {
                    car.carSmallUrl = Util.joinUrl(car.pathPrefix, car.carSmallUrl);

                }
                if (!TextUtils.isEmpty(car.carBigUrl)) {
                    car.carBigUrl = Util.joinUrl(car.pathPrefix, car.carBigUrl);

                }
            }
        };
    }

    @Override
    public String buildUrl() {
        return HttpRequestFormer.buildCallbackUrl(getRequestType(),  new Callback1<JSONObject>() {
            @Override
            public void accept(JSONObject param) {
                putCarId(param);
            }
        });
    }

    @Override
    public int getRequestType() {
        return 50005001;
    }
}
