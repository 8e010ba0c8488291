/*
 * Reuses Gift unchanged and adds no fields or behaviour of its own.
 */
package com.galmeto.meshow.room.struct;

import com.galmeto.kkcommon.room.gift.Gift;

public class DateGift extends Gift {
}
