/*
 * Wraps the content entries under bigEventContentDTOList.
 */
package com.galmeto.meshow.room.struct;

import androidx.annotation.Keep;

import java.util.ArrayList;

@Keep
public class BigEventContentList {
    public ArrayList<BigEventContentInfo> bigEventContentDTOList;
}
