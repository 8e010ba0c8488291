/*
 * Poster record with image paths at three sizes, a review state and a rejection reason. Two
 * posters are equal when their resId values match. compareTo orders a current poster before the
 * others.
 */
package com.galmeto.meshow.room.struct;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

@Keep
public class Poster implements Comparable<Poster>, Cloneable {

    public long resId;
    public String posterPath;
    public String posterPath_128;
    public String posterPath_256;
    public int state;
    public String reason;
    /**
     * Codes held in state; compareTo tests the literal 4, which has the same value as
     * CURRENT_POSTER.
     */
    public static final int POSTER_UNCHECK = 1;
    public static final int POSTER_CHECKED = 2;
    public static final int POSTER_CHECK_FAILED = 3;
    public static final int CURRENT_POSTER = 4;


    @Override
    public boolean equals(Object obj) {
        // Casts with no type or null check, so a non-Poster argument throws ClassCastException and
        // a null argument throws NullPointerException at target.resId.
        Poster target = (Poster) obj;
        return this.resId == target.resId;
    }

    @Override
    public Poster clone() throws CloneNotSupportedException {
        // Shallow copy through Object.clone, so the copy shares the same String objects as the
        // original.
        return (Poster) super.clone();
    }

    /**
     * A current poster sorts before any poster that is not current; two posters that are not
     * current compare as equal.
     */
    @Override
    public int compareTo(@NonNull Poster o) {
        // With this current and o not, the result is -1; with both current it is 0; with only o
        // current it is 1.
        if (o.state != 4) {
            return this.state == 4 ? -1 : 0;
        } else {
            if (o.state == this.state) return 0;
            else return 1;
        }
    }
}
