/*
 * Holds a poster list and a total that starts at -1 rather than 0.
 */
package com.galmeto.meshow.room.struct;

import androidx.annotation.Keep;

import java.util.ArrayList;

@Keep
public class UserPosters {

    public ArrayList<Poster> posterList;

    public int total = -1;
}
