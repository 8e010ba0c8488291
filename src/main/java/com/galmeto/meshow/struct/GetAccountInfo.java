/*
 * Serializable account record with a user id, two phone number strings, verify and retrieve status
 * codes, and a list of bound accounts.
 */
package com.galmeto.meshow.struct;

import com.galmeto.meshow.room.struct.BoundAccount;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.ArrayList;

@Keep
public class GetAccountInfo implements Serializable {
    public long userId;
    public String showPhoneNum;
    public String phoneNum;
    public int verifyStatus;
    public int retrieveType;
    public ArrayList<BoundAccount> boundAccounts;
}
