/*
 * Runs one file upload as a chain of asynchronous steps that all share one MeshowUploadOption.
 * First the file's md5 is computed on a thread pool. Then a token request fills storage details
 * into the option, the file goes to storage, the server hands out a resource id, and a
 * channel-specific request registers it. Each callback starts the next step, so callers must leave
 * the option alone until its callback fires. Results reach option.callback, and the option is
 * usually cleared afterwards. A single lazily created instance is shared through getInstance.
 */
package com.galmeto.upload;

import android.text.TextUtils;

import com.galmeto.kkcommon.CommonSetting;
import com.galmeto.kkcommon.aliyun.AliyunManager;
import com.galmeto.kkcommon.qiniu.QiniuManager;
import com.galmeto.kkcommon.sns.http.parser.InsertResToDbParser;
import com.galmeto.kkcommon.sns.http.parser.UploadResCommonParser;
import com.galmeto.kkcommon.sns.http.parser.UploadTokenParser;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskManager;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;
import com.galmeto.kkcommon.sns.httpnew.reqtask.GetUploadKeyReq;
import com.galmeto.kkcommon.sns.httpnew.reqtask.GetUplodeResId;
import com.galmeto.kkcommon.sns.httpnew.reqtask.InsertResToDbCommon;
import com.galmeto.kkcommon.sns.httpnew.reqtask.InsertResToDbNewV2;
import com.galmeto.kkcommon.sns.httpnew.reqtask.InsertResToDbV2;
import com.galmeto.kkcommon.sns.httpnew.reqtask.UploadAvatarForFaceAuthReq;
import com.galmeto.kkcommon.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上传管理类
 *
 */
public class MeshowUploadManager {
    public static final String TAG = "MeshowUploadManager";

    private QiniuManager qiniuManager;
    private AliyunManager aliyunManager;
    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile MeshowUploadManager instance;

    /**
     * Private, so the one storage client pair built here is shared by every upload that goes
     * through getInstance.
     */
    private MeshowUploadManager() {
        qiniuManager = new QiniuManager();
        aliyunManager = new AliyunManager();
    }

    /**
     * Puts the file into the storage the token answer named; once it is there, the storage's answer
     * (its key and hash) is kept and the server is asked for the file's resource id
     * (GetUploadResIdCallback then registers it by channel). A storage this client doesn't know, or
     * a failed upload, ends the flow with onFailure.
     */
    private void validateOption(MeshowUploadOption option) {
        // This listener receives the storage client's result. On success it hands control to the
        // resource id request, so any change to how storage reports success goes through here.
        UploadStat stored = new UploadStat() {
            @Override
            public void onSuccess(JSONObject result) {
                // Kept so the default branch of uploadByType can report the storage answer for
                // channels that have no registration request.
                option.stored = result;
                GetUploadResIdCallback callback = new GetUploadResIdCallback();
                callback.uploadOption = option;
                callback.manager = MeshowUploadManager.this;
                HttpTaskManager.getInstance().enqueueTask(new GetUplodeResId(option.channel, option.shortUrl, option.resType, option.md5, callback));
            }

            @Override
            public void onFailure(Throwable error, JSONObject result) {
                if (option.callback != null) {
                    option.callback.onFailure(error, result);
                }
                // Cleared after reporting, so any later callback on this option finds a null
                // callback and stays silent.
                option.clear();
            }
        };
        // Only resType 1 (QINIU) uploads anything. Any other value, such as 2, fails at once with
        // a null error and a null result.
        switch (option.resType) {
            case MeshowUploadOption.EClouldType.QINIU:
                qiniuManager.upload(option.filePath, option.shortUrl, option.token, stored);
                break;
            default:
                stored.onFailure(null, null);
        }
    }

    /**
     * Registers the picture id and short url for the CHANNEL_BONUSNEW channel. On success the
     * server's JSON becomes the base of the result built by onUploadConfirmed. On failure the
     * server's JSON goes to onFailure.
     */
    private void insertResNewV2(MeshowUploadOption option) {
        InsertResToDbNewV2 insertResToDbNewV2 = new InsertResToDbNewV2(option.pictureId, option.shortUrl,
                new IHttpCallback< InsertResToDbParser>(){
                    @Override
                    public void onResponse(InsertResToDbParser parser) throws Exception {
                        if (parser.isSuccess()){
                            onUploadConfirmed(option, parser.getJson());
                        }else{
                            if (option.callback != null) {
                                option.callback.onFailure(null, parser.getJson());
                            }
                        }
                    }
                });
        HttpTaskManager.getInstance().enqueueTask(insertResToDbNewV2);

    }

    /**
     * Every success path except face auth ends here. It adds the local fields to the server's JSON
     * and reports it. result must be non-null, because put is called on it directly.
     */
    private void onUploadConfirmed(MeshowUploadOption option, JSONObject result) {
        Log.logTaskMessage(TAG, "updateCommon ConfirmUpload onSuccess ");
        Log.logTaskMessage("UploadFile", "updateCommon ConfirmUpload onSuccess ");
        try {
            result.put("pictureId", option.pictureId);
            // url and thumbUrl are plain concatenations. For example, domain "d/" with shortUrl
            // "a.jpg" gives "d/a.jpg".
            result.put("url", option.domain + option.shortUrl);
            result.put("thumbUrl", option.domain + option.thumbUrl);
            result.put("shortUrl", option.shortUrl);
            result.put("domain", option.domain);
            result.put("md5", option.md5);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (option.callback != null) {
            option.callback.onSuccess(result);
        }
        // Clearing drops the context and callback, so the option no longer holds the caller once
        // success is reported.
        option.clear();
    }

    /**
     * Used for channels 3 to 10. It sends channel and short url but not the picture id. Both
     * outcomes clear the option.
     */
    private void insertResCommon(MeshowUploadOption option) {
        InsertResToDbCommon insertResToDbCommon = new InsertResToDbCommon(option.channel, option.shortUrl,
                new IHttpCallback<UploadResCommonParser>() {
                    @Override
                    public void onResponse(UploadResCommonParser parser) throws Exception {
                        JSONObject result = parser.getJsonObject();
                        if (parser.isSuccess()) {
                            onUploadConfirmed(option, result);
                        } else {
                            if (option.callback != null) {
                                option.callback.onFailure(null, result);
                            }
                            option.clear();
                        }
                    }
                });
        HttpTaskManager.getInstance().enqueueTask(insertResToDbCommon);
    }

    /**
     * Used for CHANNEL_BONUS. It sends the picture id, channel and short url, and reports like
     * insertResNewV2.
     */
    private void insertResV2(MeshowUploadOption option) {
        InsertResToDbV2 insertResToDb = new InsertResToDbV2(option.pictureId, option.channel, option.shortUrl,
                new IHttpCallback<InsertResToDbParser>() {
                    @Override
                    public void onResponse(InsertResToDbParser parser) throws Exception {
                        if (parser.isSuccess()) {
                            onUploadConfirmed(option, parser.getJson());
                        } else {
                            if (option.callback != null) {
                                option.callback.onFailure(null, parser.getJson());
                            }
                        }
                    }
                });
        HttpTaskManager.getInstance().enqueueTask(insertResToDb);
    }

    /**
     * Picks the server registration step by channel. Channels 3 to 10 share one request. Any other
     * channel skips registration and reports success with the storage's answer (its "key") and the
     * locally known fields.
     */
    final void uploadByType(MeshowUploadOption option) {
        // pictureId has already been set by GetUploadResIdCallback when this runs. Only
        // CHANNEL_AUTHFACE also reads it, to choose the avatar URL.
        switch (option.channel) {
            case MeshowUploadOption.UploadType.CHANNEL_AUTHFACE: {
                uploadFaceAuthAvatar(option);
            }
            break;
            case MeshowUploadOption.UploadType.CHANNEL_BONUSNEW: {
                insertResNewV2(option);
            }
            break;

            case MeshowUploadOption.UploadType.CHANNEL_BONUS: {
                insertResV2(option);
            }
            break;

            case MeshowUploadOption.UploadType.CHANNEL_ROOM:
            case MeshowUploadOption.UploadType.CHANNEL_USERPORTRAIT:
            case MeshowUploadOption.UploadType.CHANNEL_USER:
            case MeshowUploadOption.UploadType.CHANNEL_COMPANY:
            case MeshowUploadOption.UploadType.CHANNEL_PROCEED:
            case MeshowUploadOption.UploadType.CHANNEL_ACTINAL_AUTH:
            case MeshowUploadOption.UploadType.CHANNEL_ANCHOR_MENTOR_AUTH:
            case MeshowUploadOption.UploadType.CHANNEL_MICPHOTO:
                insertResCommon(option);
                break;
            default: {
                // Falls back to an empty object so onUploadConfirmed always has a non-null JSON
                // object to add fields to.
                onUploadConfirmed(option, option.stored != null ? option.stored : new JSONObject());
            }
        }
    }

    /**
     * Runs on the thread pool thread that computed the md5, not on the caller's thread. A null or
     * empty md5, which is what a failed hash reports, ends the flow before any network request.
     */
    private void onMd5Ready(MeshowUploadOption option, String md5) {
        if (!TextUtils.isEmpty(md5)) {
            Log.logNetwork(TAG, "upload success md5 = " + md5);
            option.md5 = md5;
            fetchUploadToken(option);
        }else {
            if (option.callback != null){
                option.callback.onFailure(null,null);
                option.clear();
            }
        }


    }

    /**
     * Double-checked locking means the lock is taken only while instance is still null, and at
     * most one instance is created.
     */
    public static MeshowUploadManager getInstance(){
        if (instance == null){
            synchronized (MeshowUploadManager.class){
                if (instance == null){
                    instance = new MeshowUploadManager();
                }
            }
        }
        return instance;
    }

    /**
     * The guard returns silently, so a null option or an empty path produces no callback at all.
     */
    private void fetchUploadToken(final MeshowUploadOption option) {
        if (null == option || TextUtils.isEmpty(option.filePath))
            return;

        GetUploadKeyReq getUploadKeyReq = new GetUploadKeyReq(option.channel, option.filePath, new IHttpCallback<UploadTokenParser>() {
            @Override
            public void onResponse(UploadTokenParser parser) {
                if (parser.isSuccess()) {
                    // The token answer fills every field the later steps read. shortUrl and token
                    // go to the storage upload. domain and thumbUrl build the reported URLs.
                    // resType picks the storage in validateOption.
                    option.shortUrl = parser.getFileUrl();
                    option.token = parser.getUpToken();
                    option.uploadExtra = parser.getPolicy();
                    option.domain = parser.getDomain();
                    option.bucket = parser.getSignature();
                    option.thumbUrl = parser.getThumbUrl();
                    option.resKey = parser.getBucket();
                    option.cloudType = parser.getResUpload();

                    option.resType = parser.getECloudType();
                    option.extraData = parser.getAccessKeyId();
                    option.fileName = parser.getAccessKeySecret();
                    option.bucketFlag = parser.getAcl();
                    // Storage is only attempted after every field above is in place, because
                    // validateOption reads resType, filePath, shortUrl and token from the option.
                    validateOption(option);
                } else {
                    if (option.callback != null) {
                        option.callback.onFailure(null, parser.getResponseJson());
                        option.clear();
                    }
                }
            }
        });
        HttpTaskManager.getInstance().enqueueTask(getUploadKeyReq);
    }

    /**
     * Reached from uploadByType for channel 0, and also public for direct calls. With pictureId 0
     * the local file path serves as the URL and no id is sent. With pictureId 57 the URL is domain
     * plus shortUrl and 57 is sent.
     */
    public void uploadFaceAuthAvatar(final MeshowUploadOption option) {
        if (option == null) {
            return;
        }
        final String url;
        if (option.pictureId == 0) {
            url = option.filePath;
        } else {
            url = option.domain + option.shortUrl;
        }
        UploadAvatarForFaceAuthReq uploadAvatarForFaceAuthReq = new UploadAvatarForFaceAuthReq(option.context, (parser)->{
            // With no callback the response is dropped and the option is not cleared.
            if (option.callback == null) {
                return;
            }
            JSONObject responseJson = new JSONObject();
            if (!parser.isSuccess()) {
                // The failure JSON carries the server's result code as TagCode and its message as
                // ErrorMsg.
                responseJson.put("TagCode", parser.getResultCode());
                responseJson.put("ErrorMsg", parser.getMessage());
                option.callback.onFailure(null, responseJson);
                option.clear();
            } else {
                try {
                    if (parser.getData() != null) {
                        responseJson.put("userType", parser.getData().getUserType());
                    }
                    // TagCode 0 in the result marks success for callers that read this key.
                    responseJson.put("TagCode", 0);
                    responseJson.put("url", url);
                    responseJson.put("pictureId", option.pictureId);
                    responseJson.put("thumbUrl", option.domain + option.thumbUrl);
                    responseJson.put("shortUrl", option.shortUrl);
                    responseJson.put("domain", option.domain);
                    responseJson.put("md5", option.md5);

                    // On success the shared user profile's portrait URL is updated to the same URL
                    // that is reported to the callback.
                    CommonSetting.getInstance().getUserProfile().setPortraitUrl(url);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if(option.callback != null){
                    option.callback.onSuccess(responseJson);
                }
                option.clear();
            }
        }, (option.pictureId == 0 ?  null: option.pictureId), url, option.category);
        HttpTaskManager.getInstance().enqueueTask(uploadAvatarForFaceAuthReq);
    }


    /**
     * Entry point of the chain. filePath must be non-empty, or getFileMd5 returns without calling
     * back and the upload never reports.
     */
    public void uploadFile(MeshowUploadOption option) {
        String filePath = option.filePath;
        //获取文件md5
        MeshowUploadUtil.getFileMd5(filePath, (md5)-> onMd5Ready(option,md5));

    }




}
