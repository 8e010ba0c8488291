/*
 * Reads an upload result into a PhotoNode. When rc is 0, it parses the body object for the file
 * id, the file URL, and one thumbnail URL chosen by the thumbType given to the constructor.
 * Missing keys are logged as warnings and leave the matching fields unset. clear drops the stored
 * JSON and the node, after which getPhotoNode returns null.
 */
package com.galmeto.kkcommon.sns.http.parser;

import com.galmeto.kkcommon.struct.PhotoNode;
import com.galmeto.kkcommon.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 上传图片等上传信息的发送结果
 */
public class UploadParser extends Parser {
    private final String tagName = "UploadParser";

    private PhotoNode photoNode;

    /**
     * 0 selects the kktvPortraitMobile thumbnail, 2 selects kktvPhotoMobile, and any other value
     * falls back to the portrait key.
     */
    private int thumbType;

    public UploadParser(int thumbType) {
        this.thumbType = thumbType;
    }

    public PhotoNode getPhotoNode() {
        return photoNode;
    }

    @Override
    public long parse(String jsonStr) {
        Log.logTaskMessage(tagName, "jsonStr->" + jsonStr);
        long resultCode = -1;
        try {
            {
                json = new JSONObject(jsonStr);
                // The result code comes from the rc key here, not from TagCode.
                resultCode = getLong2("rc");
                if (resultCode == 0) {
                    {
                        JSONObject body;
                        String str = getString("body");
                        if (str != null) {
                            body = new JSONObject(str);

                            // A new node is built only when a body string is present; otherwise
                            // getPhotoNode keeps whatever an earlier parse left.
                            photoNode = new PhotoNode();
                            if (body.has("fileId")) {
                                photoNode.photoId = body.getInt("fileId");
                            } else {
                                Log.logWarning(tagName, "no key fileId");
                            }
                            if (body.has("fileUrl")) {
                                photoNode.photoUrl = body.getString("fileUrl");
                            } else {
                                Log.logWarning(tagName, "no key fileUrl");
                            }
                            
                            if (body.has("thumbUrl")) {
                                String thumbUrlStr = body.getString("thumbUrl");
                                if (thumbUrlStr != null) {
                                    // The thumbUrl value is parsed as an array of objects, each
                                    // mapping a size key to a URL.
                                    JSONArray thumbUrlArr = new JSONArray(thumbUrlStr);

                                    int size = thumbUrlArr.length();
                                    JSONObject photoUrls;
                                    String key = "kktvPortraitMobile";
                                    if (thumbType == 0) {
                                        key = "kktvPortraitMobile";
                                    } else if (thumbType == 2) {
                                        key = "kktvPhotoMobile";
                                    }
                                    // Every element is scanned and the last one holding the chosen
                                    // key wins; for example, two elements that both hold
                                    // kktvPhotoMobile leave the second URL.
                                    for (int i = 0; i < size; i++) {
                                        photoUrls = (JSONObject) thumbUrlArr.get(i);
                                        if (photoUrls.has(key)) {
                                            photoNode.thumbUrl = photoUrls.getString(key);
                                        }
                                    }
                                } else {
                                    Log.logWarning(tagName, "has key thumbUrl but value == null");
                                }
                            } else {
                                Log.logWarning(tagName, "no key thumbUrl");
                            }
                            // This second read uses optString, which gives an empty string rather
                            // than null when fileUrl is absent.
                            if(photoNode.photoUrl == null)
                                photoNode.photoUrl = body.optString("fileUrl");
                        } else {
                            Log.logWarning(tagName, "rc == 0 but no body??");
                        }
                    }
                }
            }
        } catch (Exception e) {
            // A failure keeps resultCode as already read, so 0 can be returned with a partly
            // filled node.
            e.printStackTrace();
        }
        return resultCode;
    }

    public void clear() {
        json = null;
        photoNode = null;
    }
}
