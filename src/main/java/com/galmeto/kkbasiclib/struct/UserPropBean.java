/*
 * Serializable description of one user prop, such as a mount or an emote: type, name, remaining
 * time, level, lit state, images and entry text. The small, large and chat image getters pass
 * stored paths through getUrlCheckPrefix, using the prefix set by setPrePath. infoCardImg is
 * returned exactly as stored. setPrePath must be called before those getters when paths are
 * relative, or they come back without a prefix.
 */
package com.galmeto.kkbasiclib.struct;

import android.text.TextUtils;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class UserPropBean implements Serializable {

    private static final long serialVersionUID = 4793381111548731167L;

    public long id;
    private int type; //1 座驾 2 表情 3 头饰 4 坐骑
    private String name;
    private long leftTime;
    private int validType;
    private String smallUrl;
    private String desc;
    private int level;//等级,只区分4位,超出返回0
    private int isLight;//是否点亮 1点亮、2 未点亮
    private String appLargeUrl;//大图
    private String infoCardImg;//用户资料卡详情坐骑背景
    private String inRoomText;//进房说话
    private String chatMaterialApp;//聊天素材App端
    private int imgType;
    /**
     * Prefix for relative image paths. It stays null until setPrePath is called, and while null
     * the image getters return paths unchanged.
     */
    private String mPrePath;
    public static final String INDEX_OF_ROOM_TEXT = "{nickname}";

    public String getChatMaterialApp() {
        return _url(chatMaterialApp);
    }

    public String getDesc() {
        return desc;
    }


    public int getImgType() {
        return imgType;
    }

    public String getInRoomText() {
        return inRoomText;
    }

    public String getInfoCardImg() {
        return infoCardImg;
    }

    public int getIsLight() {
        return isLight;
    }

    public String getLargeUrl() {
        return _url(appLargeUrl);
    }

    private String _url(String path) {
        return getUrlCheckPrefix(mPrePath, path);
    }

    //非 http 开头的相对路径补上前缀
    public static String getUrlCheckPrefix(String prefix, String path) {
        // Returns path unchanged when the prefix is null or empty, when path is null or empty, or
        // when path starts with "http", which also covers "https". Otherwise the prefix is joined
        // on with no separator added. For example, prefix "/img" and path "a.png" give
        // "/imga.png", so the prefix must carry its own trailing slash.
        if (prefix == null || prefix.length() == 0) {
            return path;
        }
        if (TextUtils.isEmpty(path)) {
            return path;
        }
        if (path.startsWith("http")) {
            return path;
        } else {
            return prefix + path;
        }
    }


    public long getLeftTime() {
        return leftTime;
    }

    public int getLevel() {
        return level;
    }

    public String getName() {
        return name;
    }

    public String getSmallUrl() {
        return _url(smallUrl);
    }

    public int getType() {
        return type;
    }

    public int getValidType() {
        return validType;
    }

    public void setChatMaterialApp(String app_material) {
        chatMaterialApp = app_material;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setImgType(int img_type) {
        this.imgType = img_type;
    }

    public void setInRoomText(String inRoomText) {
        this.inRoomText = inRoomText;
    }

    public void setInfoCardImg(String info_card_img) {
        infoCardImg = info_card_img;
    }

    public void setIsLight(int isLight) {
        this.isLight = isLight;
    }

    /**
     * Stores the raw path, and getLargeUrl adds the prefix on read. Setting a relative path and
     * reading it back can therefore return a longer string.
     */
    public void setLargeUrl(String app_large_url) {
        appLargeUrl = app_large_url;
    }

    public void setLeftTime(long leftTime) {
        this.leftTime = leftTime;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPrePath(String path) {
        mPrePath = path;
    }

    public void setSmallUrl(String smallUrl) {
        this.smallUrl = smallUrl;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setValidType(int validType) {
        this.validType = validType;
    }
}
