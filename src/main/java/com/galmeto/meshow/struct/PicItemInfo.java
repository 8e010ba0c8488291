/*
 * Holds an image's URL, path and integer type code.
 */
package com.galmeto.meshow.struct;

public class PicItemInfo {
    public String picUrl;
    public String picPath;
    public int picType;// 1公共类型， 2资源表类型(内嵌图片), 3私密类型
}
