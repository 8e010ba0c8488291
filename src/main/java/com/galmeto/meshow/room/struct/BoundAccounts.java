/*
 * Bound accounts plus an int-keyed SparseArray of strings. Nothing here keeps the two in sync.
 */
package com.galmeto.meshow.room.struct;

import android.util.SparseArray;

import androidx.annotation.Keep;

import java.util.ArrayList;

@Keep
public class BoundAccounts {
    public ArrayList<BoundAccount> boundAccounts;
    public SparseArray<String> accountHash;
}
