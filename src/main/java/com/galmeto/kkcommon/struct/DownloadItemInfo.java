/*
 * Base class for downloadable resources. Subclasses supply a path prefix, and getUniqueKey joins
 * it with the file name taken from filePath.
 */
package com.galmeto.kkcommon.struct;

import android.text.TextUtils;

public abstract class DownloadItemInfo {
	public int downloadType;// 下载物的类型
	public int resourceId;//资源唯一id
	public String filePath;//下载地址
	public int progress = 0;

	/**
	 * Returns the text after the last slash, so a/b/c.zip gives c.zip. An empty path, or a path
	 * made only of slashes, gives an empty string because split returns no parts.
	 */
	public String getFileName() {
		if (TextUtils.isEmpty(filePath)) {
			return "";
		} else {
			String name = "";
			String[] s = filePath.split("/");
			if (null != s && s.length > 0) {
				name = s[s.length - 1];
			}
			return name;
		}
	}

	@Override
	public boolean equals(Object o) {
		// Two items are equal when downloadType and resourceId match; filePath and progress are
		// ignored.
		if(o == null || !(o instanceof DownloadItemInfo )){
			return false;
		}else{
			DownloadItemInfo item = (DownloadItemInfo)o;
			return downloadType == item.downloadType && resourceId == item.resourceId;
		}
	}

	public abstract String getPathPrefix();
	public String getUniqueKey(){
		return getPathPrefix() + getFileName();
	}
}
