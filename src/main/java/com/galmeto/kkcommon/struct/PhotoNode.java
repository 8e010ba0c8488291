/*
 * Serializable photo entry whose identity is photoUrl plus photoId; thumbUrl and tag play no part
 * in equals or hashCode.
 */
package com.galmeto.kkcommon.struct;

import java.io.Serializable;

public class PhotoNode implements Serializable {
	public String thumbUrl; // 缩略图大小
	public String photoUrl;// 原图大小 用户发图片到房间用
	public String tag;// 表情标签
	public int photoId;

	public PhotoNode() {
	}

	@Override
	public boolean equals(Object o) {
		// Returns false whenever the argument's photoUrl is null, even when a node is compared
		// with itself.
		if (o instanceof PhotoNode) {
			PhotoNode photo = (PhotoNode) o;
			if (photo.photoUrl != null && photo.photoUrl.equals(photoUrl)
					&& photo.photoId == photoId) {
				return true;
			}
		}
		return false;
	}

	@Override
	public int hashCode() {
		int h = photoUrl != null ? photoUrl.hashCode() : 0;
		return 31 * h + photoId;
	}

	public String toString() {
		return "[thumbUrl=" + thumbUrl + ",photoUrl=" + photoUrl + ",photoId="
				+ photoId + "]";
	}

	/**
	 * Copies thumbUrl, photoUrl and photoId but not tag. A null source leaves every field at its
	 * default.
	 */
	public PhotoNode(PhotoNode other) {
		if (other != null) {
			this.thumbUrl = other.thumbUrl;
			this.photoUrl = other.photoUrl;
			this.photoId = other.photoId;
		}
	}

}
