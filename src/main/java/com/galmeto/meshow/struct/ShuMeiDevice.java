/*
 * Top-level result holder with a code, message, risk level, three ShuMeiLabels lists and a nested
 * ShuMeiDetail.
 */
package com.galmeto.meshow.struct;

import androidx.annotation.Keep;

import java.util.ArrayList;

@Keep
public class ShuMeiDevice {

    public String requestId;

    public int code;

    public String message;

    public String riskLevel;

    public ArrayList<ShuMeiLabels> tokenRiskLabels;

    public ShuMeiDetail detail;

    public ArrayList<ShuMeiLabels> deviceRiskLabels;

    public ArrayList<ShuMeiLabels> tokenProfileLabels;

    @Override
    public String toString() {
        // Prints only requestId, code, message and riskLevel; the label lists and detail are
        // omitted, and a null string shows as null.
        return "requestId" + " : " + requestId + " "
                + "code" + " : " + code + " "
                + "message" + " : " + message + " "
                + "riskLevel" + " : " + riskLevel;
    }
}
