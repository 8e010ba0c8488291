/*
 * Serializable so it can travel between screens; @Keep keeps its field names unchanged. The states
 * are plain ints with no constants defined here.
 */
package com.galmeto.meshow.struct;

import androidx.annotation.Keep;

import java.io.Serializable;

/**
 * An actor's withdrawal state: balance (kBeans, in thousandths), payroll and signing states, and
 * the service company.
 */
@Keep
public class ActorWithdrawInfo implements Serializable {

    public long kBeans;
    public int payRoll;
    public int signStatus;
    public int clientSignStatus;
    public boolean showWithdraw;
    public int signServiceCompany;
    public int serviceCompanyId;
    public String serviceCompanyName;
}
