/*
 * Extracts every entry of a zip archive into a target directory, building each output path as base
 * directory plus entry name. Before a file or folder is created, checkInsideDir resolves its
 * canonical path and throws when the path leaves the base directory. That IOException, like any
 * read or write error, ends extraction and makes unzip return false, while entries already written
 * stay on disk.
 */
package com.galmeto.kkcommon.util;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class FollowGiftZipUtil {
    /**
     * Paths are joined by plain concatenation, so zipPath and unzipPath must end with a separator;
     * a null or empty unzipPath makes entries extract next to the archive in zipPath.
     */
    public static boolean unzip(String zipPath, String unzipPath, String zipName) {
        try {
            FileInputStream inputStream = new FileInputStream(zipPath + zipName);
            // 解压的原文件
            ZipInputStream zipInputStream = new ZipInputStream(new BufferedInputStream(inputStream));
            FileOutputStream outputStream = null;
            // 每个zip格式的压缩文件又包含了zipEntry,表示zip文件里的一个个压缩实体
            ZipEntry zipEntry = null;
            int num = 0;
            byte[] buf = new byte[1024];

            // 将实体文件的内容写进文件，直到结束
            while ((zipEntry = zipInputStream.getNextEntry()) != null) {
                String entryName = zipEntry.getName();

                // Checked on every entry, so the target directory exists before the first entry is
                // written.
                if (unzipPath != null && !unzipPath.isEmpty()) {
                    File unzipDir = new File(unzipPath);
                    if (!unzipDir.exists()) {
                        unzipDir.mkdirs();
                    }
                }
                // 若实体文件是文件夹
                if (zipEntry.isDirectory()) {
                    // 使用Java File类得到实体文件夹路径
                    File folderPath = new File(((unzipPath != null && !unzipPath.isEmpty()) ? unzipPath : zipPath) + entryName);
                    checkInsideDir(((unzipPath != null && !unzipPath.isEmpty()) ? unzipPath : zipPath), folderPath, entryName);
                    folderPath.mkdirs();
                } else {
                    // 否则是文件，写入磁盘
                    File extractedFile = new File(((unzipPath != null && !unzipPath.isEmpty()) ? unzipPath : zipPath) + entryName);
                    checkInsideDir(((unzipPath != null && !unzipPath.isEmpty()) ? unzipPath : zipPath), extractedFile, entryName);
                    // An archive can list a file before its folder entry, so the parent folder is
                    // created here as well.
                    File dir = extractedFile.getParentFile();
                    if (!dir.exists()) {
                        dir.mkdirs();
                    }
                    outputStream =
                            new FileOutputStream(extractedFile);
                    // read returns -1 at the end of the current entry, not of the archive, so each
                    // loop copies exactly one entry.
                    while ((num = zipInputStream.read(buf)) != -1) {
                        outputStream.write(buf, 0, num);
                    }
                    outputStream.close();
                    zipInputStream.closeEntry();
                }

            }
            zipInputStream.close();
            return true;

        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }

    }

    private static void checkInsideDir(String baseDir, File target, String entryName) throws IOException {
        // Canonical paths resolve .. segments and links, so an entry ../a.png under base /data/x/
        // becomes /data/a.png and fails the prefix test. The separator is appended so a sibling
        // such as /data/x2 does not pass as inside /data/x.
        String basePath = new File(baseDir).getCanonicalPath();
        if (!basePath.endsWith(File.separator)) {
            basePath = basePath + File.separator;
        }
        if (!target.getCanonicalPath().startsWith(basePath)) {
            throw new IOException("Zip entry outside target directory: " + entryName);
        }
    }

}
