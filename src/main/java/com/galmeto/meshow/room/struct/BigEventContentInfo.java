/*
 * Content entry with id, type and text, plus a local isSelected flag.
 */
package com.galmeto.meshow.room.struct;

import androidx.annotation.Keep;

@Keep
public class BigEventContentInfo {
    public long  id;
    public int type;
    public String content;

    public boolean isSelected;
}
