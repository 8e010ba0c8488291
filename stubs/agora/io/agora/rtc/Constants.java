// Stand-in for the Agora RTC SDK 2.x (io.agora.rtc), not served here.
package io.agora.rtc;

/** The engine's constants. */
public class Constants {
    public static final int CHANNEL_PROFILE_LIVE_BROADCASTING = 1;
    public static final int CLIENT_ROLE_BROADCASTER = 1;
    /** The engine isn't ready (here: no media engine at all). */
    public static final int ERR_NOT_READY = 3;
}
