/*
 * Pairs one active Prop with an ArrayList of Props, both null until assigned.
 */
package com.galmeto.meshow.room.struct;

import androidx.annotation.Keep;

import java.util.ArrayList;

@Keep
public class UserVirtualIds {

    //当前使用的
    public Prop validId;

    //个人拥有的靓号及倒计时
    public ArrayList<Prop> idList;

}
