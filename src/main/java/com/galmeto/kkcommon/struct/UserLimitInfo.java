/*
 * A plain holder; actions stays null until someone sets it, so readers must allow for a missing
 * list.
 */
package com.galmeto.kkcommon.struct;

import java.util.ArrayList;

/**
 * A limit on the user's account: short content, the details and the links inside them.
 */
public class UserLimitInfo {
    public String content;
    public String details;
    public ArrayList<UserLimitAction> actions;
}
