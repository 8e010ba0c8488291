/*
 * Callback that receives a packet id and room id; the adapter ignores its boolean result.
 */
package com.galmeto.meshow.room.redpackage;

public interface OnBonusListener {
    boolean onBonusClick(String redId, long roomId);
}
