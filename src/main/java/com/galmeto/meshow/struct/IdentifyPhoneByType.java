/*
 * Wraps a list of accounts, each a user id and nickname; AccountList is a non-static inner class,
 * so each of its instances needs an enclosing IdentifyPhoneByType.
 */
package com.galmeto.meshow.struct;

import androidx.annotation.Keep;

import java.util.ArrayList;

@Keep
public class IdentifyPhoneByType {
    public ArrayList<AccountList> accountList;

    @Keep
    public class AccountList {
        public long userId;
        public String nickname;
    }
}
