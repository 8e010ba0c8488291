/*
 * Gzip-compresses a byte array in memory for ReportEngine request bodies, returning null if
 * compression throws.
 */
package com.galmeto.crystal;

import java.io.ByteArrayOutputStream;
import java.util.zip.GZIPOutputStream;

public class ZipUtil {

	/**
	 * 压缩到ByteArray
	 */
	public static byte[] gzip(byte[] data) {
		byte[] b = null;
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			GZIPOutputStream gzip = new GZIPOutputStream(bos);
			gzip.write(data, 0, data.length);
			// Closing first writes the gzip trailer.
			gzip.close();
			b = bos.toByteArray();
			bos.close();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return b;
	}
}
