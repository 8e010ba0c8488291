/*
 * Describes one emo entry by id, name, icon URL, URL and an isDefault flag.
 */
package com.galmeto.meshow.room.struct;

public class RoomEmoConfInfo {
    public int emoId;
    public String emoName;
    public String emoIconUrl;
    public String emoUrl;
    public boolean isDefault;
}
