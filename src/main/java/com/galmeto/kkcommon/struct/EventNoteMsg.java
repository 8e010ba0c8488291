package com.galmeto.kkcommon.struct;

/**
 *
 * 事件注释
 */
public class EventNoteMsg extends AbstractMsg {
    //注释内容
    public String content3;
}
