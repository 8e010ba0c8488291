/*
 * Room activity entry with url and param strings, whose int status drives both boolean checks.
 */
package com.galmeto.meshow.struct;

import androidx.annotation.Keep;

@Keep
public class RoomActivityBean {
    /**
     * status : 0活动详情,1红包,-1隐藏活动
     * url : 活动地址
     */

    public int status;
    public String url;
    public String param;

    /**
     * True for 0, 1 or any other non-negative status; status -1 gives false.
     */
    public boolean isActivity(){
        return status>=0;
    }

    /**
     * Only status 1 passes, so 1 makes both checks true, while 0 makes isActivity true and
     * isChange false.
     */
    public boolean isChange(){return status == 1;}
}
