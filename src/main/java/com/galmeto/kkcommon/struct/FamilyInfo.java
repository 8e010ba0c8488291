/*
 * Serializable family summary with leader, member counts and corner label fields. The poster path
 * lives in a nested object filled from the JSON key path_222, and the getter and setter hide that
 * nesting.
 */
package com.galmeto.kkcommon.struct;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

@Keep
public class FamilyInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    
    /** 家族id **/
    public int familyId;

    /** 团长 **/
    public String familyLeader;
    
    public String familyLeader_portrait; // 团长头像
    
    public String familyName; // 家族名字
    
    public int actorCount; // 加入家族的主播数量
    
    public int memberCount; // 加入家族的普通用户数量
    
    public String cornerBackground; // 标签背景
    
    public String cornerName; // 标签
    
    public boolean showCorner; // 是否显示标签

    /**
     * 获取家族海报图片的相对路径
     */
    public String getPosterPath() {
        // Returns null until a poster object has been parsed or set.
        if (this.familyPoster == null) {
            return null;
        }
        return familyPoster.poster222;
    }

    /**
     * 设置家族的海报图片地址
     */
    public void setPosterPath(String poster222) {
        // Creates the nested holder on the first set so the path has an object to live in.
        if (this.familyPoster == null) {
            this.familyPoster = new FamilyPoster();
        }
        this.familyPoster.poster222 = poster222;
    }

    @Keep
    private static class FamilyPoster implements Serializable {
        @SerializedName("path_222")
        public String poster222;
    }

    private FamilyPoster familyPoster;
}
