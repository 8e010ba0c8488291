/*
 * Media post that HotMediaParser fills from one newsList item, with author details, text, counts,
 * media type, four image sizes, a media URL and its duration. Values go in through setters, except
 * actorLevel, which is public and assigned directly.
 */
package com.galmeto.meshow.struct;

public class HotMedia {

	/**
	 * The parser stores these image URLs already prefixed with the response's pathPrefix.
	 */
	private String imageUrl128;
	private String imageUrl272;
	private String imageUrl400;
	private String content;
	private int commentCount;
	private long publishedTime;
	/**
	 * Also stored with a prefix: pathPrefix, or mediaPathPrefix when pathPrefix is null or empty.
	 */
	private String portrait;
	/**
	 * Taken from mediaDur in the nested mediaSource; it stays 0 when that key is absent.
	 */
	private long mediaDuration;
	private int newsType;
	private String nickname;
	/**
	 * Boxed Long, so it is null until setUserId stores a value.
	 */
	private Long userId;
	private String imageUrl1280;
	private int gender;
	private int rewardCount;
	private String mediaTitle;
	private int newsId;
	private int viewTimes;
	private int richLevel;
	/**
	 * Public with no setter; the parser writes to this field directly.
	 */
	public int actorLevel;
	/**
	 * Prefixed with mediaPathPrefix, or with pathPrefix when mediaPathPrefix is null or empty.
	 */
	private String mediaUrl;
	private int mediaType;

	public void setCommentCount(int commentCount) {
		this.commentCount = commentCount;
	}

	public void setMediaUrl(String mediaUrl) {
		this.mediaUrl = mediaUrl;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setImageUrl272(String imageUrl272) {
		this.imageUrl272 = imageUrl272;
	}

	public void setNewsType(int newsType) {
		this.newsType = newsType;
	}

	public void setPublishedTime(long publishedTime) {
		this.publishedTime = publishedTime;
	}

	public void setMediaType(int mediaType) {
		this.mediaType = mediaType;
	}

	public void setRichLevel(int richLevel) {
		this.richLevel = richLevel;
	}

	public void setImageUrl400(String imageUrl400) {
		this.imageUrl400 = imageUrl400;
	}

	public void setGender(int gender) {
		this.gender = gender;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setPortrait(String portrait) {
		this.portrait = portrait;
	}

	public void setImageUrl128(String imageUrl128) {
		this.imageUrl128 = imageUrl128;
	}

	public void setImageUrl1280(String imageUrl1280) {
		this.imageUrl1280 = imageUrl1280;
	}

	public void setViewTimes(int viewTimes) {
		this.viewTimes = viewTimes;
	}

	public void setMediaDuration(long mediaDuration) {
		this.mediaDuration = mediaDuration;
	}

	public void setMediaTitle(String mediaTitle) {
		this.mediaTitle = mediaTitle;
	}

	public void setRewardCount(int rewardCount) {
		this.rewardCount = rewardCount;
	}

	public void setNewsId(int newsId) {
		this.newsId = newsId;
	}
}
