/*
 * Adds nothing to BaseRichUpGift; it only gives that base a distinct subtype.
 */
package com.galmeto.meshow.room.struct;

public class RichUpBlessingGift extends BaseRichUpGift{
}
