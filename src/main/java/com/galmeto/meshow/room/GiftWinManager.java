/*
 * Holds two nested types with no fields, one of which returns copies of itself.
 */
package com.galmeto.meshow.room;

public class GiftWinManager {

    public static class GiftWinBuilder {
    }


    public static class GiftWinTotal implements Cloneable {
        @Override
        public GiftWinTotal clone() {
            GiftWinTotal giftWinTotal = null;
            try {
                // Object.clone gives a shallow copy; if the exception were ever caught, null would
                // be returned.
                giftWinTotal = (GiftWinTotal) super.clone();
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
            return giftWinTotal;
        }
    }


}
