/*
 * Carries the result of a red-packet request as plain public fields: TagCode and TagMsg next to
 * amounts, status flags and sender details, plus a list of BonusRecordMoneyBean records.
 */
package com.galmeto.kkcommon.struct;

import androidx.annotation.Keep;

import java.util.ArrayList;
import java.util.List;

@Keep
public class BonusResultBean {
    public String TagCode;
    public String TagMsg;

    public int amount;
    public int hasDone;
    public int hasReceive;
    public int hasTakePartIn;
    public int hasWin;
    public String redId;
    public int redType;
    public String sendNickName;
    public int sendUserId;
    public int getAmount;
    public int userId;
    /**
     * Starts empty rather than null, so it can be iterated without a null check until something
     * assigns null.
     */
    public List<BonusRecordMoneyBean> getList = new ArrayList<>();
    public int sendGender;
    public String portraitOriginal;
    public int count;
    public int rceiveResult;
    public String pathPrefix;
}
