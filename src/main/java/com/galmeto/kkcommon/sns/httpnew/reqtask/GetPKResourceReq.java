package com.galmeto.kkcommon.sns.httpnew.reqtask;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.galmeto.kkcommon.sns.http.parser.ObjectValueParser;

import java.util.List;

/**
 *  获取PK资源配置信息
 */
public class GetPKResourceReq extends GetConfigInfoByKey<GetPKResourceReq.PkResource> {

    /**
     * The anonymous subclass keeps PkResource as the runtime type for parsing the
     * "qualifyingConfInfo" config.
     */
    @Override
    public ObjectValueParser<PkResource> createParser() {
        return new ObjectValueParser<PkResource>(){};
    }

    @Override
    public String getConfigKey() {
        return "qualifyingConfInfo";
    }

    @Keep
    public static class PkResource {
        public List<Item> value;
    }

    /**
     * Keep protects these field names, which must match the JSON keys of the config entries.
     */
    @Keep
    public static class Item {
        public String frameLightningURL;
        public String frameSwordLightningURL;
        public String progressLightningURL;
        public String swordComeURL;
        public String swordBigComeURL;
        public String swordLeftURL;
        public String swordMidURL;
        public String swordRightURL;
        /**
         * The JSON key is "eggURL". This maps it onto the differently cased field name.
         */
        @SerializedName("eggURL")
        public String eggUrl;
    }
}
