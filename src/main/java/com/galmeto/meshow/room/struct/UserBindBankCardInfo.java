/*
 * Serializable record of a user's bank card binding: flag, bank name, address, two tail-number
 * strings and the payRoll flag.
 */
package com.galmeto.meshow.room.struct;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class UserBindBankCardInfo implements Serializable {
    public int userId;
    public int bindBankCard;
    public String bankname;
    public String tailNumber;
    public int payRoll;//是否上级主播,0:否，1:是,
    public String bankaddr;
    public String clientTailNumber;
}
