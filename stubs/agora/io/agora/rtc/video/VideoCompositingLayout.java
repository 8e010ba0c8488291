// Stand-in for the Agora RTC SDK 2.x (io.agora.rtc), not served here.
package io.agora.rtc.video;

/** How the users' videos are placed in the pushed stream. */
public class VideoCompositingLayout {
}
