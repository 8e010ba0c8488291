/*
 * Pairs a zip description with a release listener and a public stopped flag. NftZipUtil.unzip
 * reads the flag before each entry, so setting it to true ends extraction early.
 */
package com.galmeto.kkcommon.util;

import com.galmeto.kkcommon.struct.NftZipInfo;

public class NftConfigValueZip {
    private NftZipInfo zipInfo;
    private DownloadAndZipManager.OnNftReleaseZipListen listener;
    public boolean stopped;

    public NftZipInfo getZipInfo() {
        return zipInfo;
    }

    public void setZipInfo(NftZipInfo zipInfo) {
        this.zipInfo = zipInfo;
    }

    public DownloadAndZipManager.OnNftReleaseZipListen getListener() {
        return listener;
    }

    public void setListener(DownloadAndZipManager.OnNftReleaseZipListen listener) {
        this.listener = listener;
    }
}
