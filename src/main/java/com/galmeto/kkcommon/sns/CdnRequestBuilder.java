/*
 * Builds URLs under the web server's /CDN/ path in two ways. The static buildUrl joins a path,
 * key-value path segments and a query string taken from maps. The instance form starts from
 * channel, source, platform and version pairs in createWithDefaults and takes extra pairs, an
 * output directory and a required request type. It then formats
 * /CDN/output/<dir>/I/<type>/P/<pairs>/json.js. Instances need createWithDefaults rather than the
 * constructor, because appendParam and build rely on pathBuilder being set.
 */
package com.galmeto.kkcommon.sns;

import android.text.TextUtils;

import com.galmeto.kkcommon.CommonSetting;
import com.galmeto.kkcommon.cfg.ReleaseConfig;
import com.galmeto.kkcommon.util.Util;

import java.io.UnsupportedEncodingException;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.net.URLEncoder;
import java.util.HashMap;

public class CdnRequestBuilder {
    public static class CdnTime {
        @Retention(RetentionPolicy.SOURCE)
        public @interface CdnTimeDef {}
    }

    StringBuilder pathBuilder;
    String outputDir = "M/1";
    int requestType;

    public static String buildUrl(String outputDir, String path, HashMap<String, String> pathParams,
                                  HashMap<String, Object> urlQueryParams) {
        StringBuilder builder = new StringBuilder();
        builder.append(MeshowServerConfig.HTTP_SERVER_WEB.getUrl());
        builder.append("/CDN/");
        // Throws StringIndexOutOfBoundsException when path has fewer than two characters.
        builder.append(path.substring(2));// drop the first two characters
        builder.append("/");

        // Pairs follow the HashMap's iteration order, which is not fixed, and entries with an
        // empty key or value are skipped; for example {id=7, q=a b} can give id-7_q-a%20b.
        boolean first = true;
        for(String key : pathParams.keySet()){
            if (!TextUtils.isEmpty(key)) {
                String value = pathParams.get(key);
                if (!TextUtils.isEmpty(value)) {
                    if (!first) {
                        builder.append("_");
                    }
                    builder.append(key);
                    builder.append("-");
                    builder.append(urlEncode(value));
                    first = false;
                }
            }
        }
        // A separator is added before outputDir when path params were written; otherwise it
        // follows the slash.
        if (!first) {
            builder.append("/");
        }
        builder.append(outputDir);

        first = true;
        // Null values are skipped; the first written pair gets '?' and later ones '&', with each
        // value turned into text by toString and then encoded.
        for (String key : urlQueryParams.keySet()) {
            if (!TextUtils.isEmpty(key)) {
                Object o = urlQueryParams.get(key);
                if (o != null) {
                    if (first) {
                        builder.append("?");
                    }else{
                        builder.append("&");
                    }
                    builder.append(key);
                    builder.append("=");
                    builder.append(urlEncode(o.toString()));
                    first = false;
                }
            }
        }
        return builder.toString();
    }

    private static String urlEncode(String value) {
        try {
            // URLEncoder writes spaces as '+', so they are rewritten as %20; for example "a b"
            // becomes a%20b.
            return URLEncoder.encode(value, "UTF-8").replaceAll("\\+", "%20");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is a required Java charset, so this returns the raw, unencoded value only in
            // theory.
            return value;
        }
    }

    public static CdnRequestBuilder createWithDefaults() {
        CdnRequestBuilder builder = new CdnRequestBuilder();
        builder.pathBuilder = new StringBuilder();
        try {
            // Produces a-<channelId>_c-<sourceCode>_platform-2_v-<versionCode>.
            builder.pathBuilder.append("a")
                    .append("-")
                    .append(ReleaseConfig.channelId)
                    .append("_")
                    .append("c")
                    .append("-")
                    .append(Integer.valueOf(CommonSetting.getInstance().getSourceCode()))
                    .append("_")
                    .append("platform")
                    .append("-")
                    .append(2)
                    .append("_")
                    .append("v")
                    .append("-")
                    .append(Util.getVersionCode());
        } catch (NumberFormatException e) {
            // Pairs appended before the exception stay in the path and the rest are dropped.
            e.printStackTrace();
        }

        return builder;
    }

    public CdnRequestBuilder appendParam(String key, Object value) {
        // Appends _key-value using the value's string form as is, with no URL encoding.
        pathBuilder.append("_").append(key)
                .append("-")
                .append(value);
        return this;
    }

    public CdnRequestBuilder setOutputDir(String outputDir) {
        this.outputDir = outputDir;
        return this;
    }

    public CdnRequestBuilder setRequestType(int requestType) {
        this.requestType = requestType;
        return this;
    }

    public String build() {
        // Zero is the field's default, so build fails unless setRequestType was given a non-zero
        // value.
        if (requestType == 0) {
            throw new RuntimeException("need request type");
        }
        // With outputDir M/1 and type 5 this gives <web>/CDN/output/M/1/I/5/P/a-..._v-.../json.js.
        return MeshowServerConfig.HTTP_SERVER_WEB.getUrl()
                + "/CDN/output/" + outputDir + "/I/" +
                requestType +
                "/P/" + pathBuilder.toString() + "/json.js";
    }
}
