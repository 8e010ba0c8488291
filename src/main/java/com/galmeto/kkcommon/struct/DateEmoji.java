/*
 * A downloadable emoji resource with a type, a url and a name, plus the folder where its unpacked
 * result goes.
 */
package com.galmeto.kkcommon.struct;

import com.galmeto.kkcommon.util.DownloadAndZipManager;

public class DateEmoji extends DateDownloadInfo {
    // emojiType 几个分类（1 PowerFaceEffect 2 PowerFaceSticker 3 PowerFaceSmallSticker
    public int emojiType = 0;
    public String emojiUrl;
    public String emojiName;

    /**
     * Appends resourceId and "/result/" to the emoji dir from DownloadAndZipManager; resourceId 7
     * gives that dir followed by "7/result/".
     */
    public String resultDirectory() {
        return (new StringBuffer()).append(DownloadAndZipManager.getInstance().getEmojiDir()).append(resourceId + "/result/").toString().trim();
    }
}
