/*
 * Turns a latitude and longitude into a location URL via HtmlRequestFormer and parses the answer
 * with GetCityByGpsParser. It does not override isDebugOnly, so the base class value applies.
 */
package com.galmeto.meshow.room.sns.req;

import com.galmeto.kkcommon.sns.httpnew.HttpTask;
import com.galmeto.meshow.room.sns.HtmlRequestFormer;
import com.galmeto.meshow.room.sns.httpparser.GetCityByGpsParser;

public class GetCityByGpsReq extends HttpTask<GetCityByGpsParser>{

    double latitude;
    double longitude;

    @Override
    public GetCityByGpsParser createParser(){
        return new GetCityByGpsParser();
    }

    @Override
    public String buildUrl(){
        return HtmlRequestFormer.getLocationUrl(latitude, longitude);
    }

    @Override
    public int getRequestType(){
        return 50006001;
    }
}
