/*
 * Message type that adds the system message text to AbstractMsg.
 */
package com.galmeto.kkcommon.struct;

public class SystemMsg extends AbstractMsg {
    // 系统消息
    public String systemText;
}
