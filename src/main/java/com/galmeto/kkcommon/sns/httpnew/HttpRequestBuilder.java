/*
 * Collects request parameters and turns them into a URL, a JSON body, a request id and a signed
 * string. For GET, build(null) appends the params as a sorted query; for POST it copies them into
 * a JSON body instead. build also derives a negative id from MD5 digits of the URL and API path
 * and caches the URL under it. buildSignedUrl, enabled by setFirable, sorts keys from both
 * parameter maps into a method-path-query string and passes it through Magic.firing.
 */
package com.galmeto.kkcommon.sns.httpnew;

import android.text.TextUtils;

import com.galmeto.kkcommon.sns.CdnRequestBuilder;
import com.galmeto.kkcommon.util.Log;
import com.galmeto.kkcommon.util.MD5Util;
import com.galmeto.magic.Magic;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpRequestBuilder {
    /**
     * Values for the query string (GET) or the JSON body (POST); also included in the signature
     * for GET.
     */
    public HashMap<String, Object> params = new HashMap<>();
    /**
     * Included in the signature for both methods and passed to CdnRequestBuilder, but never added
     * to the URL or body by buildParams.
     */
    public HashMap<String, String> stringParams = new HashMap<>();
    JSONObject jsonBody;
    private int requestId;
    boolean jsonRaw = false;
    private boolean isPost;
    /**
     * Starts as preUrl + apiPath; buildParams appends the GET query to it.
     */
    StringBuffer urlBuilder;
    String apiPath;
    private String cdnUrl;
    private boolean built;
    private boolean firable;

    public HttpRequestBuilder(String preUrl, String apiPath) {
        this.apiPath = apiPath;
        this.urlBuilder = new StringBuffer();
        this.urlBuilder.append(preUrl).append(apiPath);
    }

    private void buildParams() {
        Set<String> keys = this.params.keySet();
        int count = keys.size();
        String[] sortedKeys = new String[count];
        keys.toArray(sortedKeys);
        // Sorting case-insensitively makes the query order independent of HashMap order, e.g. keys
        // "b", "A", "c" come out as A, b, c.
        Arrays.sort(sortedKeys, String.CASE_INSENSITIVE_ORDER);
        StringBuilder reqMethod = new StringBuilder();
        reqMethod.append(this.isPost ? "POST" : "GET").append(this.apiPath);
        if (this.isPost) {
            // With putJsonParam and exactly one param, that value becomes the whole body and must
            // be a JSONObject; with more params the values are merged into a new object.
            if (this.jsonRaw && this.params.size() == 1) {
                Iterator<String> iterator = this.params.keySet().iterator();
                this.jsonBody = (JSONObject) this.params.get(iterator.next());
                return;
            }

            this.jsonBody = new JSONObject();
        }

        boolean firstParam = true;

        for (int i = 0; i < count; ++i) {
            Object value = this.params.get(sortedKeys[i]);
            if (!this.isPost) {
                if (value != null) {
                    // Only String values are percent-encoded; other types are appended through
                    // toString unchanged.
                    this.urlBuilder.append(firstParam ? "?" : "&").append(sortedKeys[i]).append("=").append(value instanceof String ? this.encodeValue(value.toString()) : value.toString());
                    firstParam = false;
                }
            } else if (this.jsonBody != null && value != null) {
                try {
                    this.jsonBody.put(sortedKeys[i], value);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    // Reads four hex digits picked from the MD5 of the value.
    static int hashHex(String value) {
        String hashStr = MD5Util.md5Hex(value);
        StringBuilder substr = new StringBuilder();
        // Picks hex digits at indices 2, 5, 9 and 12, so the result lies in 0..65535; e.g. digits
        // "1", "a", "0", "f" read as 0x1a0f = 6671.
        substr.append(hashStr, 2, 3).append(hashStr, 5, 6).append(hashStr, 9, 10).append(hashStr, 12, 13);
        return Integer.parseInt(substr.toString(), 16);
    }

    public synchronized static int negativeHash(String value) {
        return -hashHex(value);
    }

    public synchronized static int combinedHash(String source, String key) {
        int a = hashHex(source);
        int b = hashHex(key);
        // The first hash keeps its low 15 bits in the top half and the second fills the low 16
        // bits, so the value before negation is non-negative and fits in an int; e.g. a = 0x9abc,
        // b = 0x1234 gives 0x1abc1234, returned as -0x1abc1234.
        return -((a & 32767) << 16 | b & '\uffff' & 65535);
    }

    private String encodeValue(String source) {
        try {
            // URLEncoder emits + for spaces; replacing it yields %20, while a literal + is already
            // %2B and is unaffected.
            return URLEncoder.encode(source, "UTF-8").replaceAll("\\+", "%20");
        } catch (UnsupportedEncodingException e) {
            return source;
        }
    }

    public int getRequestId() {
        return this.requestId;
    }

    public void setPost(boolean post) {
        this.isPost = post;
    }

    public boolean isBuilt() {
        return this.built;
    }

    /**
     * Returns null unless setFirable(true) was called. Keys from both maps are merged and sorted
     * case-sensitively, unlike buildParams, and stringParams wins for a shared key. For POST only
     * stringParams are listed, then the MD5 hex of jsonBody is appended, so build(null) must have
     * set jsonBody beforehand.
     */
    public String buildSignedUrl() {
        if (!this.firable) {
            return null;
        } else {
            Set<String> keys = this.params.keySet();
            Set<String> stringKeys = this.stringParams.keySet();
            int count = keys.size() + stringKeys.size();
            String[] sortedKeys = new String[count];
            System.arraycopy(keys.toArray(), 0, sortedKeys, 0, keys.size());
            System.arraycopy(stringKeys.toArray(), 0, sortedKeys, keys.size(), stringKeys.size());
            Arrays.sort(sortedKeys);
            StringBuilder reqString = new StringBuilder();
            reqString.append(this.isPost ? "POST" : "GET");
            reqString.append(this.apiPath);
            boolean firstParam = true;

            for(int i = 0; i < count; ++i) {
                Object value = this.stringParams.get(sortedKeys[i]);
                if (!this.isPost && value == null) {
                    value = this.params.get(sortedKeys[i]);
                }

                // Null values and empty strings are left out of the signed string.
                if (value != null && (!(value instanceof String) || !TextUtils.isEmpty(value.toString()))) {
                    if (!firstParam) {
                        reqString.append("&");
                    }

                    reqString.append(sortedKeys[i]);
                    reqString.append("=");
                    reqString.append(value.toString());
                    firstParam = false;
                }
            }

            if (this.isPost) {
                reqString.append(MD5Util.md5Hex(this.jsonBody.toString()));
            }

            String beforeFire = reqString.toString().replace("+", " ");
            Log.d("HttpTask", "before fire = " + beforeFire);
            String afterFire = Magic.firing(beforeFire);
            Log.d("HttpTask", "after fire = " + afterFire);
            return afterFire;
        }
    }

    public void setFirable(boolean firable) {
        this.firable = firable;
    }

    public String getUrl() {
        if (this.cdnUrl == null) {
            // Without a CDN base, a POST appends the JSON body after '?', and a GET URL has all
            // square brackets removed.
            if (this.isPost && this.jsonBody != null) {
                return this.urlBuilder.toString() + "?" + this.jsonBody.toString();
            } else {
                return this.urlBuilder.toString().replaceAll("[\\[\\]]", "");
            }
        } else {
            return CdnRequestBuilder.buildUrl(this.apiPath, this.cdnUrl, this.stringParams, this.params);
        }
    }

    public void putJsonParam(String name, Object value) {
        this.jsonRaw = true;
        this.putParam(name, value);
    }

    public void putStringParam(String name, String value) {
        this.stringParams.put(name, value);
    }

    public void putParam(String name, Object value) {
        this.params.put(name, value);
    }

    /**
     * Order matters: the id is computed from getUrl while cdnUrl still holds its previous value
     * (null on the first call); cdnUrl is set afterwards, so the URL cached in RequestTypeCache is
     * the CDN URL whenever baseUrl is non-null.
     */
    public void build(String baseUrl) {
        if (baseUrl == null) {
            this.buildParams();
        }

        this.requestId = combinedHash(this.getUrl(), this.apiPath);
        this.cdnUrl = baseUrl;
        RequestTypeCache.getInstance().put(this.requestId, this.getUrl());
        this.built = true;
    }

    public HashMap<String, String> getStringParams() {
        return this.stringParams;
    }
}
