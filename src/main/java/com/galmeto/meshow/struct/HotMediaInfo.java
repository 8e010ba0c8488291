/*
 * Result of HotMediaParser: tag code text, total page count, both URL prefixes and the parsed
 * media list.
 */
package com.galmeto.meshow.struct;

import java.util.List;

public class HotMediaInfo {

	private String tagCode;
	private int totalPage;
	private String pathPrefix;
	private String mediaPathPrefix;
	/**
	 * Null on a new object; the parser sets an empty list when the response lacks TagCode or has
	 * no items.
	 */
	private List<HotMedia> mediaList;

	public void setMediaList(List<HotMedia> mediaList) {
		this.mediaList = mediaList;
	}

	public void setPathPrefix(String pathPrefix) {
		this.pathPrefix = pathPrefix;
	}

	public void setMediaPathPrefix(String mediaPathPrefix) {
		this.mediaPathPrefix = mediaPathPrefix;
	}

	public void setTagCode(String tagCode) {
		this.tagCode = tagCode;
	}

	public void setTotalPage(int totalPage) {
		this.totalPage = totalPage;
	}
}
