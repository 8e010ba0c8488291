/*
 * Holds one downloaded animation package with its save and extract directories and unpacks it
 * through FollowGiftZipUtil. unzipAnimation matches baseDir against the manager's sticker or
 * emoticon directory to find the old folder to clear, then extracts the archive. It records the
 * result in three places: the info's zipStatus, the manager through updateAnimationStatus, and the
 * single-download listener.
 */
package com.galmeto.kkcommon.util;

import com.galmeto.kkcommon.struct.AnimationsListDownloadInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class GiftAnimationZip {
    private List<AnimationsListDownloadInfo> fileList;
    private String baseDir;
    private String unzipDir;
    private AnimationsListDownloadInfo animationInfo;
    private DownloadAndZipManager.OnSingleDownloadListen singleDownloadListener;
    private DownloadAndZipManager.OnReleaseZipListen releaseZipListener;
    public AnimationsListDownloadInfo getAnimationInfo() {
        return animationInfo;
    }

    public void setSingleDownloadListener(DownloadAndZipManager.OnSingleDownloadListen singleDownloadListener) {
        this.singleDownloadListener = singleDownloadListener;
    }

    public void setReleaseZipListener(DownloadAndZipManager.OnReleaseZipListen releaseZipListener) {
        this.releaseZipListener = releaseZipListener;
    }

    public String getBaseDir() {
        return baseDir;
    }

    public String getUnzipDir() {
        return unzipDir;
    }

    public DownloadAndZipManager.OnReleaseZipListen getReleaseZipListener() {
        return releaseZipListener;
    }

    public GiftAnimationZip(String savePath, String unzipPath, AnimationsListDownloadInfo info) {
        baseDir = savePath;
        animationInfo = info;
        unzipDir = unzipPath;
    }

    public int getZipStatus() {
        return zipStatus;
    }

    public void setZipStatus(int zipStatus) {
        this.zipStatus = zipStatus;
    }

    /**
     * Changed only through setZipStatus; unzipAnimation writes animationInfo.zipStatus instead.
     */
    private int zipStatus;


    public void unzipAnimation() {
        File file = null;
        // Sticker folders are named by animationId and emoticon folders by the pre-zip name. A
        // baseDir matching neither leaves file null, and the method ends without any callback.
        if (DownloadAndZipManager.getInstance().getStickerDir().equals(baseDir)) {
            file = new File(baseDir + animationInfo.animationId);
        }else if (DownloadAndZipManager.getInstance().getEmoticonDir().equals(baseDir)) {
            file = new File(baseDir + animationInfo.getAnimationPreZipName());
        }

        if (file == null) {
            return;
        }

        // listFiles returns null for a missing path or a plain file, which skips the delete; only
        // an existing non-empty folder is removed before extraction.
        if (file.exists() && file.listFiles()!= null && file.listFiles().length > 0) {
            Util.deleteRecursively(file);
        }

        // Reads the archive from baseDir plus the zip name and extracts into unzipDir, or into
        // baseDir when unzipDir is null or empty.
        boolean success = FollowGiftZipUtil.unzip(baseDir,unzipDir, animationInfo.getAnimationZipName());
        if (fileList == null) {
            fileList = new ArrayList<>();
        }
        if (success) {
            Log.logNetwork("GiftAnimationZip","unzip success");
            animationInfo.zipStatus = 1;
            if (DownloadAndZipManager.getInstance().getStickerDir().equals(baseDir)) {
                // The status argument is 1 here and 0 in the failure branch, and the last argument
                // is 2 for the sticker directory and 3 for the emoticon one.
                DownloadAndZipManager.getInstance().updateAnimationStatus(animationInfo,-1,1, 2);
            } else if (DownloadAndZipManager.getInstance().getEmoticonDir().equals(baseDir)) {
                DownloadAndZipManager.getInstance().updateAnimationStatus(animationInfo,-1,1, 3);
            }
            if (singleDownloadListener != null) {
                // Success reports onExisting and failure reports onFinish, so the listener can
                // tell the two outcomes apart.
                singleDownloadListener.onExisting();
            }

        } else {
            // A failed extraction may have written part of the folder, so whatever exists is
            // removed.
            if (file.exists()) {
                Util.deleteRecursively(file);
            }
            Log.logNetwork("GiftAnimationZip","unzip failed");
            animationInfo.zipStatus = 0;
            if (DownloadAndZipManager.getInstance().getStickerDir().equals(baseDir)) {
                DownloadAndZipManager.getInstance().updateAnimationStatus(animationInfo,-1,0, 2);
            } else if (DownloadAndZipManager.getInstance().getEmoticonDir().equals(baseDir)) {
                DownloadAndZipManager.getInstance().updateAnimationStatus(animationInfo,-1,0, 3);
            }
            if (singleDownloadListener != null) {
                singleDownloadListener.onFinish();
            }

        }
    }
}
