/*
 * Holds one emoticon pack's metadata, filled in through setters. compareTo puts packs with a
 * higher type first, then orders types 0 and 1 by recency. For type 1 it checks on disk whether
 * each pack's version folder under Global.emoDir has an emo.cfg file.
 */
package com.galmeto.meshow.room.struct;

import com.galmeto.kkcommon.Global;

import java.io.File;

public class MucEmoInfo implements Comparable<MucEmoInfo> {
	/** 列表排序**/
	private int sortOrder;
	/** 表情包ID**/
	private long emoId;
	/** 表情名字 **/
	private String emoName;
	/** 表情描述 **/
	private String description;
	/** 版本号 **/
	private int version;
	/** 本地路径 **/
	private String localPath;
	/** 表情包下载链接 **/
	private String zipUrl;
	/** 大小 **/
	private long size;
	/** 表情图标下载链接 **/
	private String iconUrl;
	/** 缩略图预览链接*/
	private String previewUrl;

	/** 类型 */
	private int type;

	/** 最近更新时间 */
	private long updateTime;

	/** md5验证 */
	private String md5;

	/** 最后修改时间 */
	private long lastModified;

	@Override
	public int compareTo(MucEmoInfo another) {
		// 类型大的在前；同为类型0或1时，再依据本地配置文件和时间排序
		String path1 = Global.emoDir + another.getVersion() + "/emo.cfg";
		String path2 = Global.emoDir + version + "/emo.cfg";
		if (another.type <= type){
			// For type 0, the larger lastModified sorts first; for example, this 100 and other 200
			// give 1, so the other pack comes before this one.
			if (another.type == type && type == 0){
				if (another.lastModified > lastModified){
					return 1;
				}
				if (another.lastModified == lastModified){
					return 0;
				}
			}else if (another.type == type && type == 1){
				// For type 1, a pack with a local emo.cfg goes before one without it; if both have
				// one, the larger updateTime goes first, and if neither has one, the larger
				// lastModified goes first.
				if ((new File(path1).exists() && new File(path2).exists()) ? another.updateTime > updateTime : new File(path1).exists() || (!new File(path2).exists() && another.lastModified > lastModified)){
					return 1;
				}
				// Returns 0 only when both packs have the same file presence and the time being
				// compared is equal.
				if (new File(path1).exists() == new File(path2).exists() && (new File(path1).exists() ? another.updateTime == updateTime : another.lastModified == lastModified)){
					return 0;
				}
			}else if (another.type == type){
				return 0;
			}
			// Reached when this pack's type is larger, or when it ranks ahead within the same
			// type; for example, this type 1 against other type 0 gives -1.
			return -1;
		}
		return 1;
	}

	public void setSortOrder(int sortOrder) {
		this.sortOrder = sortOrder;
	}
	public void setEmoId(long emoId) {
		this.emoId = emoId;
	}

	public void setEmoName(String emoName) {
		this.emoName = emoName;
	}

	public void setVersion(int version) {
		this.version = version;
	}

	public void setLocalPath(String localPath) {
		this.localPath = localPath;
	}

	public void setZipUrl(String zipUrl) {
		this.zipUrl = zipUrl;
	}

	public void setSize(long size) {
		this.size = size;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setLastModified(long lastModified) {
		this.lastModified = lastModified;
	}

	public void setPreviewUrl(String previewUrl) {
		this.previewUrl = previewUrl;
	}

	public void setUpdateTime(long updateTime) {
		this.updateTime = updateTime;
	}

	public int getVersion(){
		return version;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setMd5(String md5) {
		this.md5 = md5;
	}


}
