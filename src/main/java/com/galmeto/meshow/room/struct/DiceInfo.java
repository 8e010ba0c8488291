/*
 * Reuses the fields of CommonGameInfo as they are, under its own name.
 */
package com.galmeto.meshow.room.struct;

import androidx.annotation.Keep;

@Keep
public class DiceInfo extends CommonGameInfo {
}
