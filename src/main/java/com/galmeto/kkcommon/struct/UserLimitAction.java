/*
 * A Serializable field holder, so it can be written by object streams or carried as an Intent
 * extra.
 */
package com.galmeto.kkcommon.struct;

import java.io.Serializable;

/**
 * A link inside a limit notice: the text that is linked and where it leads.
 */
public class UserLimitAction implements Serializable {
    public String text;
    public String gotoUrl;
}
