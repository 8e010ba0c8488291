/*
 * Holds a period and price pair that sorts by ascending period; compareTo gives -1 when the other
 * period is larger and 1 otherwise.
 */
package com.galmeto.meshow.room.sns.httpparser;

import androidx.annotation.Keep;

@Keep
public class FamilyMedalPrice implements Comparable<FamilyMedalPrice> {
    public int period;
    public long price;


    @Override
    public int compareTo(FamilyMedalPrice o) {
        if (o.period > period) {
            return -1;
        } else {
            return 1;
        }
    }

}
