/*
 * One bitrate option; VideoLevelData.getLevel compares videoBitrate with the stored level.
 */
package com.galmeto.kkcommon.struct;

import androidx.annotation.Keep;

@Keep
public class VideoLevelInfo {
    public int videoBitrate;
    public String videBitrateUrl;
    public String videoBitrateName;
}
