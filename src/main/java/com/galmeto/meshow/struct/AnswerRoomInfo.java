/*
 * Two address strings for the quiz stream.
 */
package com.galmeto.meshow.struct;

/**
 * Where the quiz room streams from.
 */
public class AnswerRoomInfo {

    public String liveAddress;
    public String nodeAddress;
}
