/*
 * Computes the app's signing certificate fingerprint as colon-separated uppercase SHA-1 hex when
 * constructed, and checkSignature compares it with a fixed expected string. getSignatureSha1 reads
 * the first signature from PackageManager, parses it as an X.509 certificate, digests its encoding
 * and formats the digest through bytesToHex.
 */
package com.galmeto.meshow;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import com.galmeto.kkcommon.util.Log;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

public class AppValidUtils {
	private Context context;

	String expectedSignature = "9E:62:B1:C9:96:E8:5C:1E:48:75:F4:53:83:50:47:0B:FC:A9:C4:04";

	private String currentSignature = null;

	public AppValidUtils(Context context) {
		this.context = context;
		// The fingerprint is computed once here; later calls to checkSignature reuse it.
		currentSignature = getSignatureSha1();
	}

	/**
	 * bytes转换成16进制
	 */
	private String bytesToHex(byte[] bytes) {

		StringBuilder buf = new StringBuilder(bytes.length * 2);

		int i;

		for (i = 0; i < bytes.length; i++) {
			// toHexString sign-extends negative bytes, e.g. -1 gives ffffffff, so only the last
			// two digits are kept; a single digit such as b for 11 is padded to 0b.
			String temp = Integer.toHexString(bytes[i]);
			int len = temp.length();
			if(len == 1){
				temp = "0"+temp;
			}
			if(len > 2){
				temp = temp.substring(len-2, len);
			}
			buf.append(temp.toUpperCase());
			// Colons go only between pairs, so a 20-byte SHA-1 digest yields 20 pairs, 19 colons
			// and 59 characters.
			if(i < bytes.length-1){
				buf.append(':');
			}
		}

		return buf.toString();

	}
	
	public String getSignatureSha1() {
		PackageManager pm = context.getPackageManager();
		String packageName = context.getPackageName();
		int flags = PackageManager.GET_SIGNATURES;
		PackageInfo packageInfo = null;
		try {
			packageInfo = pm.getPackageInfo(packageName, flags);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		Signature[] signatures = packageInfo.signatures;

		byte[] cert = signatures[0].toByteArray();

		// 输入流
		InputStream input = new ByteArrayInputStream(cert);
		// 证书工厂类
		CertificateFactory cf = null;
		try {
			cf = CertificateFactory.getInstance("X509");
		} catch (Exception e) {
			e.printStackTrace();
		}
		// 这个类就代表了签名证书
		X509Certificate c = null;
		try {
			c = (X509Certificate) cf.generateCertificate(input);
		} catch (Exception e) {
			e.printStackTrace();
		}
		String signature = null;
		try {
			signature = bytesToHex(MessageDigest.getInstance("SHA1").digest(c.getEncoded()));
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (CertificateEncodingException e) {
			e.printStackTrace();
		}
		return signature;
	}

	/**
	 * 检查签名是否正确
	 */
	public boolean checkSignature() {
		if (expectedSignature != null) {
			// Both sides are trimmed before comparing; the comparison is exact and case-sensitive,
			// matching the uppercase output of bytesToHex.
			currentSignature = currentSignature.trim();
			Log.logNetwork("appCer",currentSignature);
			expectedSignature = expectedSignature.trim();
			if (currentSignature.equals(expectedSignature)) {
				return true;
			}
		}
		return false;
	}
}
