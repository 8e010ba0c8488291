// Stand-in for the Agora RTC SDK 2.x (io.agora.rtc), not served here.
package io.agora.rtc;

import android.content.Context;

/** Makes the engine (see RtcEngine: no media here). */
public abstract class RtcEngineEx extends RtcEngine {

    /**
     * All three arguments are ignored here. The real engine keeps the handler and reports its
     * events to it.
     */
    public static RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler) {
        return new RtcEngineEx() {
        };
    }
}
