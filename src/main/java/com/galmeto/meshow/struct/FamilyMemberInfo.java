/*
 * Stores one family member's identity, avatar path, levels, role tag and score. All fields except
 * actorLevel are private and reached through getters and setters. The copy constructor lets a
 * holder such as a family detail keep its own instance rather than the caller's.
 */
package com.galmeto.meshow.struct;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 家族成员信息
 */
@Keep
public class FamilyMemberInfo implements Serializable {
    /**
     * A fixed UID keeps Java serialization stable even if the class is recompiled.
     */
    private static final long serialVersionUID = -2037916803889798309L;
    /**
     * 用户id
     */
    private long userId;

    /**
     * 用户头像地址
     */
    @SerializedName("portrait_path_128")
    private String portraitPath;

    /**
     * 主播等级
     */
    public int actorLevel;

    /**
     * 家族角色
     */
    private int actorTag;

    /**
     * 成员成绩
     */
    private int memberGrade;

    /**
     * 用户昵称
     */
    @SerializedName("nickname")
    private String nickName;

    /**
     * 财富等级
     */
    private int richLevel;

    /**
     * Declaring the copy constructor removes the implicit default one, so this empty constructor
     * is written out for code that builds a blank instance.
     */
    public FamilyMemberInfo() {
    }

    public int getActorTag() {
        return actorTag;
    }

    public int getMemberGrade() {
        return memberGrade;
    }

    public String getNickName() {
        return nickName;
    }

    public String getPortraitPath() {
        return portraitPath;
    }

    public int getRichLevel() {
        return richLevel;
    }

    public long getUserId() {
        return userId;
    }

    /**
     * 是否主播
     */
    public boolean isActor() {
        // Only tag 1 counts as a host; every other tag, including the default 0, returns false.
        return actorTag == 1;
    }

    public void setActorTag(int newActorTag) {
        actorTag = newActorTag;
    }

    public void setMemberGrade(int memberGrade) {
        this.memberGrade = memberGrade;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setPortraitPath(String portraitPath) {
        this.portraitPath = portraitPath;
    }

    public void setRichLevel(int richLevel) {
        this.richLevel = richLevel;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    /**
     * Copies all seven fields and shares the same string references. A null source leaves every
     * field at its default, 0 or null.
     */
    public FamilyMemberInfo(FamilyMemberInfo other) {
        if (other == null) {
            return;
        }
        this.userId = other.userId;
        this.portraitPath = other.portraitPath;
        this.nickName = other.nickName;
        this.richLevel = other.richLevel;
        this.actorLevel = other.actorLevel;
        this.actorTag = other.actorTag;
        this.memberGrade = other.memberGrade;
    }
}
