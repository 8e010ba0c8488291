/*
 * Plain record of one work: ids, name, status, performer, reward, poster, duration, description
 * and URL.
 */
package com.galmeto.meshow.room.struct;

import androidx.annotation.Keep;

@Keep
public class WorkInfo {
    public long wId;
    public String workName;
    public long actorId;
    public int status;
    public String performer;
    public long reward;
    public String workPoster;
    public long duration;
    public String desc;
    public String workUrl;

}
