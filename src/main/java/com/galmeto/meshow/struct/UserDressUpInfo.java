/*
 * Wraps a list of dress-up suits, each a UserDressUpDetailInfo, in one public field.
 */
package com.galmeto.meshow.struct;

import androidx.annotation.Keep;

import java.util.ArrayList;

@Keep
public class UserDressUpInfo {
    /**
     * collectSuitList
     */
    public ArrayList<UserDressUpDetailInfo> collectSuitList;
}
