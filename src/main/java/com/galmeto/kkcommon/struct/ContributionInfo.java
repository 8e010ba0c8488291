/*
 * Wraps a list of WinningContribution entries with a pathPrefix string; the list stays null until
 * assigned.
 */
package com.galmeto.kkcommon.struct;

import androidx.annotation.Keep;

import java.util.ArrayList;

@Keep
public class ContributionInfo {
    public ArrayList<WinningContribution> winningContributionList;
    public String pathPrefix;
}
