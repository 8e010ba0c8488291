/*
 * Subclass of DateSeat whose clone() only narrows the return type to Sponsor.
 */
package com.galmeto.kkcommon.struct;

public class Sponsor extends DateSeat {
    @Override
    public Sponsor clone() {
        return (Sponsor) super.clone();
    }
}
