/*
 * Carries one upload's inputs and the values each step writes for the next, as the upload manager
 * passes it along its chain. Callers set context, path, callback and channel or category; the
 * token answer, storage answer and resource id fill the rest. clear() drops the context and
 * callback, which later stages check before reporting.
 */
package com.galmeto.upload;

import android.content.Context;

import org.json.JSONObject;

/**
 * 上传选项
 *
 */
public class MeshowUploadOption {
    /**
     * The storage the server hands out for an upload (the token answer's eCloudType).
     */
    public class EClouldType {
        /**
         * The only storage type validateOption accepts; every other value makes the upload fail.
         */
        public static final int QINIU = 1;
    }

    public class UploadResType {
        public final static int PHOTO = 1; // 寸照
    }

    public class UploadType {
        public static final int CHANNEL_AUTHFACE = 0;// 头像人脸实名验证
        public static final int CHANNEL_BONUSNEW = 1;// 绑定手机，绑定银行卡信息
        public static final int CHANNEL_BONUS = 2;// 提现绑定
        public static final int CHANNEL_ROOM = 3;// 主播封面
        public static final int CHANNEL_USERPORTRAIT = 4;// 寸照（作证）
        public static final int CHANNEL_USER = 5;// 身份证照片(该业务使用,负责人                                                                // 、联系人-身份证)身份证，年龄证明，年龄证明（需要地址），证明材料1
        public static final int CHANNEL_COMPANY = 6;// 三证合一照片(负责人-营业执照)
        public static final int CHANNEL_PROCEED = 7;// 申请证明照片(该业务使用,负责人                                                        // 、联系人-身份证)
        public static final int CHANNEL_ACTINAL_AUTH = 8;//实名制认证头像
        public static final int CHANNEL_ANCHOR_MENTOR_AUTH = 9;//申请成为主播导师
        public static final int CHANNEL_MICPHOTO = 10;// 进入排麦请求上传照片

    }

    /**
     * Chooses the registration request in uploadByType. Values 0 to 10 are listed in UploadType,
     * and any other value skips registration.
     */
    public int channel;

    public String domain;

    /**
     * Stays 0 until a positive resource id arrives. In face auth, 0 means the local file path is
     * used as the URL.
     */
    public int pictureId;

    public String token;

    public UploadStat callback;

    public String filePath;

    /**
     * Defaults to PHOTO unless the category constructor sets it. Face auth is the only step that
     * sends it.
     */
    public int category = UploadResType.PHOTO;

    public int bucketFlag;

    /**
     * 该参数非ak/sk/bucket
     */
    public String bucket;

    public String shortUrl;

    public String thumbUrl;

    public String resKey;

    public String uploadExtra;

    public int cloudType;

    // 云类型
    public int resType;

    public String fileName;

    /**
     * accessKeyId
     */
    public String extraData;

    public Context context;

    public String md5;

    /**
     * The storage's answer to the file's upload (its key and hash).
     */
    public JSONObject stored;

    /**
     * Sets the channel explicitly. The other constructor leaves channel at 0, which routes to face
     * auth.
     */
    public MeshowUploadOption(Context context, int channel, String filePath, UploadStat callback) {
        this.context = context;
        this.filePath = filePath;
        this.callback = callback;
        this.channel = channel;
    }

    /**
     * After this, every stage's null check on callback skips reporting, and the context is no
     * longer held.
     */
    public void clear() {
        context = null;
        callback = null;
    }

    /**
     * @param category 参照 {@link UploadResType}
     */
    public MeshowUploadOption(Context context, String filePath, int category, UploadStat callback) {
        this.context = context;
        this.filePath = filePath;
        this.category = category;
        this.callback = callback;
    }



}
