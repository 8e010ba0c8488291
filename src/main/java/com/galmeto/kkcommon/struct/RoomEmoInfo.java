/*
 * Holds one room emoticon's name, type and asset addresses (download, icon, preview) plus a tag.
 * All fields are private and only setters are shown, so values are written through them one at a
 * time.
 */
package com.galmeto.kkcommon.struct;

public class RoomEmoInfo {
    /**
     * 表情名
     */
    private String emoName;
    /**
     * 表情下载地址
     */
    private String emoUrl;
    /**
     * 表情图标地址
     */
    private String emoIcon;
    /**
     * 预览地址
     */
    private String emoPreview;
    /**
     * 表情下标记
     */
    private String emoTag;
    /**
     * 表情类型
     */
    private int emoType;

    /**
     * Each setter stores its argument unchanged, null included; nothing is validated or derived.
     */
    public void setEmoName(String emoName) {
        this.emoName = emoName;
    }

    public void setEmoUrl(String emoUrl) {
        this.emoUrl = emoUrl;
    }

    public void setEmoType(int emoType) {
        this.emoType = emoType;
    }

    public void setEmoPreview(String emoPreview) {
        this.emoPreview = emoPreview;
    }


    public void setEmoIcon(String emoIcon) {
        this.emoIcon = emoIcon;
    }

    public void setEmoTag(String emoTag) {
        this.emoTag = emoTag;
    }


}
