/*
 * One static field shared by every screen, null until assigned.
 */
package com.galmeto.meshow;

/**
 * The free voice of the owner's room: the address it plays from, cleared when the owner leaves the
 * room.
 */
public class FreeVoice {

    public static String voicePlayUrl;
}
