/*
 * Describes one placeholder to fill in an SVGA animation, holding either a picture or a text. Gson
 * maps the JSON keys named in the annotations onto the fields, and newPicHolder builds a picture
 * holder in code.
 */
package com.galmeto.kkcommon.room.gift;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

@Keep
public class SvgaPlaceHolder implements Serializable {
    public static int TYPE_PIC = 1;
    public static int TYPE_TXT = 2;

    /**
     * 类型：1图片，2文本
     */
    @SerializedName("contentType")
    public int type;

    /**
     * 长度
     */
    @SerializedName("contentLength")
    public int showLength;

    /**
     * 内容：图片或文本
     */
    @SerializedName("content")
    public String value;

    /**
     * 图片圆角
     */
    @SerializedName("contentRadius")
    public int radius;

    /**
     * 图片宽
     */
    @SerializedName("contentWidth")
    public int width;

    /**
     * 图片高
     */
    @SerializedName("contentHeight")
    public int height;

    /**
     * 文本大小
     */
    public int textSize;

    /**
     * 文本颜色
     */
    public String textColor;

    /**
     * Fills only the picture fields; showLength, textSize and textColor keep their defaults.
     */
    public static SvgaPlaceHolder newPicHolder(String url, int radius, int width, int height) {
        SvgaPlaceHolder holder = new SvgaPlaceHolder();
        holder.type = TYPE_PIC;
        holder.value = url;
        holder.radius = radius;
        holder.width = width;
        holder.height = height;
        return holder;
    }
}
