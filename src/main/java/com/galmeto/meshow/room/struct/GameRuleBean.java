/*
 * Carries the text of a game's rules as one string field.
 */
package com.galmeto.meshow.room.struct;

import androidx.annotation.Keep;

@Keep
public class GameRuleBean {
    public String gameRulesContents;
}
