package com.galmeto.meshow.struct;

import androidx.annotation.Keep;

/**
 * Kept for reflective mapping; the 0/1 status flags are described in the block below.
 */
@Keep
public class LetterConfigBean {

    /**
     * onlineStatus : 1 小秘书是否在线 1在线 0不在线
     * thanksLetterEnable : 1 守护感谢信的服务是否正常 1正常 0 关闭
     */

    public int onlineStatus;
    public int thanksLetterEnable;
    public int actorLevel;
    public int richLevel;
    public int receiveType;
}
