/*
 * Extracts a local zip described by an NftConfigValueZip into a target folder, one entry at a
 * time, and reports success as a boolean. unzip checks the holder's stopped flag before each entry
 * and once more after the loop. It skips any entry whose path resolves outside the target folder,
 * as judged by isInside.
 */
package com.galmeto.kkcommon.util;

import com.galmeto.kkcommon.struct.NftZipInfo;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class NftZipUtil {
    public static boolean unzip(NftConfigValueZip nftConfigValueZip) {
        NftZipInfo zipInfo = nftConfigValueZip.getZipInfo();
        boolean stopped = false;
        // The archive path is zipInfo.name joined directly to zipInfo.zipUrl. Output goes to
        // zipInfo.hash, or to name when hash is null or empty. Paths are joined with no separator,
        // so these values must end with one where one is needed.
        String cachePath = zipInfo.name;
        String ouput = zipInfo.hash;
        String zipName = zipInfo.zipUrl;
        try {
            ZipInputStream zipInputStream = new ZipInputStream(new BufferedInputStream(new FileInputStream(cachePath + zipName)));
            ZipEntry zipEntry;
            byte[] buffer = new byte[1024];
            int count;
            while ((zipEntry = zipInputStream.getNextEntry()) != null) {
                if (nftConfigValueZip.stopped) {
                    stopped = true;
                    break;
                }
                String zipFilename = zipEntry.getName();
                if (ouput != null && !ouput.isEmpty()) {
                    File file = new File(ouput);
                    //如果目录不存在，则创建
                    if (!file.exists()) {
                        file.mkdirs();
                    }
                }

                String basePath = ouput == null || ouput.isEmpty() ? cachePath : ouput;
                // Entries whose path resolves outside the output folder are skipped, not
                // extracted.
                if (!isInside(new File(basePath), new File(basePath + zipFilename))) {
                    continue;
                }

                if (zipEntry.isDirectory()) {
                    File dir = new File((ouput == null || ouput.isEmpty() ? cachePath : ouput) + zipFilename);
                    dir.mkdirs();
                } else {
                    File file = new File((ouput == null || ouput.isEmpty() ? cachePath : ouput) + zipFilename);
                    File parent = file.getParentFile();
                    if (!parent.exists()) {
                        parent.mkdirs();
                    }

                    FileOutputStream fileOutputStream = new FileOutputStream((ouput == null || ouput.isEmpty() ? cachePath : ouput) + zipFilename);
                    while ((count = zipInputStream.read(buffer)) != -1) {
                        fileOutputStream.write(buffer, 0, count);
                    }
                    fileOutputStream.close();
                    zipInputStream.closeEntry();
                }
            }
            zipInputStream.close();
            // Reading the flag again after the loop means a stop requested during the last entry
            // also counts as failure.
            stopped = nftConfigValueZip.stopped;
        } catch (IOException e) {
            e.printStackTrace();
            // Any I/O error, from opening the archive to writing an entry, reports false.
            return false;
        }
        return !stopped;

    }

    /**
     * Compares canonical paths, so ".." segments and symbolic links are resolved first. E.g. base
     * "/data/x/" with entry "../y" resolves to "/data/y", which neither equals "/data/x" nor
     * starts with "/data/x/", so it is outside. The trailing separator in the prefix also keeps
     * "/data/xy" from passing.
     */
    private static boolean isInside(File base, File file) throws IOException {
        String basePath = base.getCanonicalPath();
        String filePath = file.getCanonicalPath();
        String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        return filePath.equals(basePath) || filePath.startsWith(prefix);
    }
}
