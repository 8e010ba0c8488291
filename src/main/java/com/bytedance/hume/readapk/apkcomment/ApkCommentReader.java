/*
 * Reads a comment stored at the very end of a file. readComment checks the final bytes against
 * endMagic using matchesMagic, reads the two-byte length just before them with readShortLE, and
 * then decodes that many preceding bytes as UTF-8. The file is opened read-only and closed in the
 * finally block whenever it was opened.
 */
package com.bytedance.hume.readapk.apkcomment;

import java.io.DataInput;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class ApkCommentReader {
    /**
     * Marker that must end the file; its length sets how far back from the end readComment looks.
     */
    static final byte[] endMagic = {108, 116, 108, 111, 118, 101, 122, 104};

    /**
     * Assembles the two bytes low byte first, so bytes 0x05 0x00 give 5; unsigned values above
     * 32767 come out negative.
     */
    private static short readShortLE(DataInput data) throws IOException {
        byte[] b = new byte[2];
        data.readFully(b);
        return ByteBuffer.wrap(b).order(ByteOrder.LITTLE_ENDIAN).getShort(0);
    }

    /**
     * True only when actual has endMagic's length and every byte matches at the same index.
     */
    private static boolean matchesMagic(byte[] actual) {
        if (actual.length != endMagic.length) {
            return false;
        }
        int i = 0;
        while (true) {
            byte[] magic = endMagic;
            if (i >= magic.length) {
                return true;
            }
            byte b = actual[i];
            byte[] expt = endMagic;
            if (b != expt[i]) {
                return false;
            }
            i++;
        }
    }

    // The file ends with [comment][comment length, 2 bytes LE][endMagic].
    // Returns "" if the magic or a positive length is missing, null on errors.
    public static String readComment(File f) {
        RandomAccessFile raf = null;
        String comment = null;
        try {
            try {
                raf = new RandomAccessFile(f, "r");
                byte[] possibleMagic = new byte[endMagic.length];
                // For a file shorter than the marker this offset is negative, so seek throws and
                // the catch below leaves the result null.
                long magicPos = raf.length() - possibleMagic.length;
                raf.seek(magicPos);
                raf.readFully(possibleMagic);
                if (matchesMagic(possibleMagic)) {
                    long lengthPos = magicPos - 2;
                    raf.seek(lengthPos);
                    short sizeOfComment = readShortLE(raf);
                    // Because the length is signed, a stored value above 32767 reads as negative
                    // and also gives an empty string.
                    if (sizeOfComment > 0) {
                        // The comment sits directly before the length field. For example, if
                        // lengthPos is 100 and the length is 5, bytes 95 to 99 are read.
                        raf.seek(lengthPos - sizeOfComment);
                        byte[] bytes = new byte[sizeOfComment];
                        raf.readFully(bytes);
                        comment = new String(bytes, "UTF-8");
                    } else {
                        return "";
                    }
                } else {
                    return "";
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // After an exception is printed, comment is still null, so errors return null rather
            // than an empty string.
            return comment;
        } finally {
            // raf stays null if opening failed, so close is attempted only on a file that was
            // actually opened.
            if (raf != null) {
                try {
                    raf.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
