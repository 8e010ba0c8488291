/*
 * Serializable artist record. toString prints every field and quotes the three strings, for
 * example ArtistInfo{artistId=7, nickName='a', poster='p', profile='x', total=3}.
 */
package com.galmeto.meshow.room.struct;

import java.io.Serializable;

public class ArtistInfo implements Serializable {
    public long artistId;
    public String nickName;
    public String poster;
    public String profile;
    public long total;

    @Override
    public String toString() {
        return "ArtistInfo{" +
                "artistId=" + artistId +
                ", nickName='" + nickName + '\'' +
                ", poster='" + poster + '\'' +
                ", profile='" + profile + '\'' +
                ", total=" + total +
                '}';
    }
}
