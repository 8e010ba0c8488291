/*
 * Appends lines to one log file per log date inside a directory, creating the directory and the
 * file as needed. saveLog builds the path from the directory and KKLogUtil's current log date,
 * then writeLineToFile appends the line; when that call has to create a new file, it then sweeps
 * the directory and deletes regular files whose date prefix KKLogUtil.isOldLogDate reports as old.
 */
package com.galmeto.kklog.log;

import androidx.annotation.NonNull;

import com.galmeto.kklog.util.KKLogUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;

/**
 * 文件 Log
 **/
public class FileLog {

    private static void deleteOldLogFiles(File[] files) {
        for (File file : files) {
            String fileName = file.getName();
            if (fileName.contains(".log")) {
                // The date is taken as the text before the first dot in the name.
                String dateStr = fileName.substring(0, fileName.indexOf("."));
                if (KKLogUtil.isOldLogDate(dateStr)) {
                    if (file.isFile()) {
                        file.delete();
                    }
                }
            }
        }
    }

    private static boolean writeLineToFile(File dir, @NonNull String filePath, String content) {
        File toFile = new File(filePath);
        if (!toFile.exists()) {
            try {
                // Old files are swept only here, so cleanup happens once per newly created log
                // file rather than on every write.
                toFile.createNewFile();
                File[] files = dir.listFiles();
                deleteOldLogFiles(files);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        try {
            // Opened in append mode; each call adds the content plus a CRLF line ending, encoded
            // as UTF-8.
            OutputStream out = new FileOutputStream(toFile, true);
            OutputStreamWriter ow = new OutputStreamWriter(out, "UTF-8");
            ow.write(content + "\r\n");
            ow.flush();
            out.close();
            return true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return false;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 获取日志名
     */
    private static String getLogFileName() {
        return KKLogUtil.getCurrentLogDate() + ".log";
    }

    public static void saveLog(String directoryPath, String prefix, String content) {
        File directory = new File(directoryPath);
        if (!directory.exists()) {
            directory.mkdirs();
        }
        // No separator is inserted, so directoryPath must end with one for the file to land inside
        // the directory.
        String filePath = directoryPath + getLogFileName();
        writeLineToFile(directory, filePath, prefix + content);
    }
}
