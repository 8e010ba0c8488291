package com.galmeto.meshow.room.struct;

import java.io.Serializable;

/**
 * 后台返回的二级分类消息
 */
public class SubCata implements Serializable {
    /**
     * 分类id
     */
    public int cataId;
    /**
     * 分类状态，-2缺省值
     */
    public int cataStatus = -2;
    /**
     * 分类名称
     */
    public String cataName;
    /**
     * 分类图片
     */
    public String cataIcon;
    /**
     * cdn里的路径
     */
    public ColumnItem.cdnState cdnState;
}
