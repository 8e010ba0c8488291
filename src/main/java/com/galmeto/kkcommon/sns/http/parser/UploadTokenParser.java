/*
 * Parses an upload-token response into credentials and target settings for a later upload. After a
 * TagCode of 0, it reads acl from the top level. It then switches the shared json field to the
 * nested config object, so every later helper read comes from config. A separate copy of the whole
 * response is kept for getResponseJson, because json no longer points at the top level after the
 * switch.
 */
package com.galmeto.kkcommon.sns.http.parser;

import com.galmeto.kkcommon.util.Log;

import org.json.JSONObject;

/**
 * 获取上传token的解析类
 */
public class UploadTokenParser extends Parser {

    private String upToken;

    private String fileUrl;

    private String thumbUrl;

    private String bucket;

    private int acl;

    private String accessKeyId;

    /**
     * Secret credential taken from config; it is held in memory and returned by
     * getAccessKeySecret.
     */
    private String accessKeySecret;

    private String signature;

    private String policy;

    private int eCloudType;

    private String domain;

    private int resUpload;

    /**
     * 从服务器那边返回的原始数据
     */
    private JSONObject responseJson;

    public String getAccessKeyId() {
        return accessKeyId;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    @Override
    public long parse(String jsonStr) {
        // 返回内容含密钥，不写入日志
        Log.logTaskMessage("UploadTokenParser", "UploadTokenParser jsonStr received");
        long resultCode = -1;
        try {
            json = new JSONObject(jsonStr);
            responseJson = new JSONObject(jsonStr);
            if (json.has("TagCode")) {
                String tmpStr = json.getString("TagCode");
                if (tmpStr != null) {
                    // A non-numeric code throws here and is caught, so -1 is returned.
                    resultCode = Integer.parseInt(tmpStr);
                }
                if (resultCode != 0)
                    return resultCode;

                acl = getInt2("acl");
                // acl has to be read before this line; afterwards helper reads see only config,
                // and a missing config throws into the catch while resultCode stays 0.
                json = json.getJSONObject("config");

                upToken = getString("upToken");
                fileUrl = getString("fileUrl");

                signature = getString("signature");
                policy = getString("policy");
                bucket = getString("bucket");
                thumbUrl = getString("thumbUrl");
                domain = getString("domain");

                eCloudType = getInt2("eCloudType");
                resUpload = getInt2("resUpload");
                // The response key is spelled accessKeyID with a capital ID, unlike the field
                // name.
                accessKeyId = getString("accessKeyID");
                accessKeySecret = getString("accessKeySecret");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return resultCode;
    }

    public int getAcl() {
        return acl;
    }

    public String getPolicy() {
        return policy;
    }

    public int getResUpload() {
        return resUpload;
    }

    public int getECloudType() {
        return eCloudType;
    }

    public String getDomain() {
        return domain;
    }

    public String getUpToken() {
        return upToken;
    }

    /**
     * 返回原始的json数据
     */
    public JSONObject getResponseJson() {
        return responseJson;
    }

    public String getSignature() {
        return signature;
    }

    public String getAccessKeySecret() {
        return accessKeySecret;
    }

    public String getBucket() {
        return bucket;
    }

}
