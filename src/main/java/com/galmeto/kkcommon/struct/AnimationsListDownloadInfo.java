/*
 * Describes one downloadable follow-gift animation package and builds the file names and paths
 * used for its zip, its unzipped folder and its animation file. The zip and bundle names come from
 * hashCode, so they change whenever animationId, downLoadUrl, packVersion or dtime changes. The
 * unzip folder and the file lookup use animationId instead.
 */
package com.galmeto.kkcommon.struct;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.galmeto.kkcommon.util.DownloadAndZipManager;

import java.io.File;

/**
 * add for FollowGift
 */
@Keep
public class AnimationsListDownloadInfo {
    /**
     * Success flags for downLoadStatus and zipStatus; those fields start at -1, which matches
     * neither constant.
     */
    public static final int DOWNLOAD_UN_SUCCESS = 0;
    public static final int DOWNLOAD_SUCCESS = 1;
    public static final int ZIP_UN_SUCCESS = 0;
    public static final int ZIP_SUCCESS = 1;

    public long dtime;
    public int animationId;
    public String downLoadUrl;
    public String animationName;
    public String previewUrl;
    public String desc;
    public boolean isDownloading;
    public boolean isSelected;
    public boolean isLastInfo = false;
    public int platform;
    public int packVersion;//包的版本号
    public int downLoadStatus = -1;
    public int zipStatus = -1;

    @Override
    public boolean equals(Object o) {
        // Identity is animationId, packVersion, dtime and downLoadUrl; UI flags such as isSelected
        // and isDownloading are left out.
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        AnimationsListDownloadInfo that = (AnimationsListDownloadInfo) o;

        if (animationId != that.animationId) return false;
        if (packVersion != that.packVersion) return false;
        if (dtime != that.dtime) return false;
        return downLoadUrl != null ? downLoadUrl.equals(that.downLoadUrl) : that.downLoadUrl == null;

    }

    @Override
    public int hashCode() {
        int result = animationId ^ (animationId >>> 32);
        // Mixes the same fields that equals uses, so equal objects share a hash and so share the
        // zip and bundle names.
        result = 31 * result + (downLoadUrl != null ? downLoadUrl.hashCode() : 0);
        result = 31 * result + packVersion;
        result = 31 * result + (int) (dtime ^ (dtime >>> 32));

        return result;
    }

    /**
     * 获取的Zip保存名字
     *
     * @return hashCode().zip
     */
    public String getAnimationZipName() {
        // Produces "<hashCode>.zip"; a negative hash keeps its minus sign in the name.
        StringBuffer sb = new StringBuffer();
        sb.append(hashCode());
        sb.append(".zip");
        return sb.toString().trim();
    }


    /**
     * 解压的到的文件夹的名字
     *
     * @return hashCode()
     */
    public String getAnimationDir() {
        // Same number as the zip name, without the extension.
        return String.valueOf(hashCode());
    }

    /**
     * 下载地址中文件名去掉扩展名的部分
     */
    public String getAnimationPreZipName() {
        // A null or empty URL gives an empty string.
        if (TextUtils.isEmpty(downLoadUrl)) return "";

        String preZipName = "";
        // Takes the last path segment and keeps the text before its first dot; a URL ending in
        // /effects/heart.v2.zip gives "heart".
        String[] urls = downLoadUrl.split("/");
        if (urls != null && urls.length > 0) {
            String name = urls[urls.length - 1];
            String[] results = name.split("\\.");
            if (results != null && results.length > 0) {
                preZipName = results[0];
            }
        }
        return preZipName;
    }


    /**
     * 获取bundle文件名字
     */
    public String getAnimationBundleName() {
        // Same hash-based naming as the zip name, with a ".bundle" ending.
        StringBuffer sb = new StringBuffer();
        sb.append(hashCode());
        sb.append(".bundle");
        return sb.toString().trim();
    }

    /**
     * 跟去动画下载的zip路径
     */
    public String getFollowGiftZipPath() {
        // Joins the directory and the name with no separator, so it relies on getFollowGiftDir
        // ending in a slash.
        return DownloadAndZipManager.getInstance().getFollowGiftDir() + getAnimationZipName();
    }


    /**
     * 跟去动画解压的目录
     */
    public String getFollowGiftUnzipPath() {
        // Uses animationId, not hashCode, so every package version of one animation unzips into
        // the same folder.
        return DownloadAndZipManager.getInstance().getFollowGiftDir() + animationId;
    }

    /**
     * 获取动画资源的路径
     */
    public String getFollowGiftPath() {

        // Built the same way as getFollowGiftUnzipPath.
        String dir = DownloadAndZipManager.getInstance().getFollowGiftDir() + animationId;
        if (!TextUtils.isEmpty(dir)) {
            File dirFile = new File(dir);
            // Requires a directory with at least one entry; a missing folder or a plain file gives
            // "".
            if (dirFile.isDirectory() &&
                    dirFile.listFiles() != null && dirFile.listFiles().length > 0) {
                // Takes the first entry from listFiles, whose order File does not define, so the
                // folder is expected to hold a single item.
                File animationFile = dirFile.listFiles()[0];
                if (animationFile != null) return dir + "/" + animationFile.getName();
            }
        }
        return "";
    }

}
