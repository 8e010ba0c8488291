/*
 * Fetches delivery mapping JSON from a fixed absolute URL rather than one built by
 * HtmlRequestFormer, and parses it with DeliveryParser. It takes no parameters and leaves
 * isDebugOnly to the base class.
 */
package com.galmeto.meshow.room.sns.req;

import com.galmeto.kkcommon.sns.httpnew.HttpTask;
import com.galmeto.meshow.room.sns.httpparser.DeliveryParser;

/**
 * 获取物流配送信息
 */
public class GetDeliveryAddressForNumReq extends HttpTask<DeliveryParser>{

    @Override
    public DeliveryParser createParser(){
        return new DeliveryParser();
    }

    @Override
    public String buildUrl(){
        return "https://apk.app.example/share/mobile/json/deliverymap.json";
     }

    @Override
    public int getRequestType(){
        return 999900002;
    }

}
