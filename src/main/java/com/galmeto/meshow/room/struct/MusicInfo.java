/*
 * Holds one track's name, author, tag, type, playback and load state, local flag and URL, mostly
 * set through setters. Two MusicInfo objects count as equal when their URLs match, whatever the
 * other fields hold.
 */
package com.galmeto.meshow.room.struct;

public class MusicInfo {
	/**
	 * 音乐名称
	 * */
	private String musicName;
	/**
	 * 音乐作者，不一定有！！！
	 * */
	private String musicAuthor;
	/**
	 * 音乐tag，使用时务必检查是否null！！！
	 * */
	private String musicTag;
	/**
	 * 音乐类型
	 * */
	private int musicType;
	/**
	 * 是否在播放
	 * */
	private boolean isPlaying;

	/**
	 * 加载状态
	 * */
	private int loadState;
	
	/**
	 * 是否为本地音乐
	 * */
	private boolean isLocal;
	
	/**
	 * 音乐地址
	 * */
	private String url;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setLocal(boolean isLocal) {
		this.isLocal = isLocal;
	}

	public void setLoadState(int loadState) {
		this.loadState = loadState;
	}

	public void setPlaying(boolean isPlaying) {
		this.isPlaying = isPlaying;
	}

	public void setMusicType(int musicType) {
		this.musicType = musicType;
	}

	public void setMusicTag(String musicTag) {
		this.musicTag = musicTag;
	}

	public void setMusicAuthor(String musicAuthor) {
		this.musicAuthor = musicAuthor;
	}

	public void setMusicName(String musicName) {
		this.musicName = musicName;
	}

	@Override
	public boolean equals(Object musicInfo) {
		// Compares by url alone, so two entries with the same URL but different names or states
		// are equal, for example in list contains or remove.
		MusicInfo info= (MusicInfo) musicInfo;
		return url.equals(info.getUrl());
	}

	@Override
	public String toString() {
		// Builds a bracketed debug string; isLocal, isPlaying and musicType are left out.
		return String.valueOf("[musicName:" + musicName + ",musicAuthor:"
						+ musicAuthor + ",musicTag:" + musicTag + ",loadState:" + loadState
						+ ",url:" + url + "]");
	}
}
