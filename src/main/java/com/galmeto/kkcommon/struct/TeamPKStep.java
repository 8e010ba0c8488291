/*
 * Public fields only; stepValues is null until assigned.
 */
package com.galmeto.kkcommon.struct;

import java.util.ArrayList;

/**
 * A stage of a team PK: its time and the score steps.
 */
public class TeamPKStep {
    public long stepTime;
    public ArrayList<Integer> stepValues;
}
