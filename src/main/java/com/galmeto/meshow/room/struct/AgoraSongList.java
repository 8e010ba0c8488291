/*
 * Wraps a song list under the field name confAgoraSongDTOList, kept from renaming by @Keep.
 */
package com.galmeto.meshow.room.struct;

import androidx.annotation.Keep;

import java.util.ArrayList;

@Keep
public class AgoraSongList {
   public ArrayList<AgoraSongInfo> confAgoraSongDTOList;
}
