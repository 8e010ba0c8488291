/*
 * Public-field record of one work (song name, video cover, play URL and recommend time) that can
 * turn itself into a UserNews. The one-argument convert2News first builds the media-only result
 * through the no-argument version. It then adds author fields from a NameCardInfo when one is
 * given; recommendTime is not copied by either method.
 */
package com.galmeto.meshow.struct;

import androidx.annotation.Keep;

import com.galmeto.kkcommon.struct.NameCardInfo;
import com.galmeto.kkcommon.struct.NewsMediaSource;
import com.galmeto.kkcommon.struct.UserNews;

import java.io.Serializable;

@Keep
public class UserWorkInfo implements Serializable {

	public long id;
    
	//作品歌曲名字
	public String song;
	//视频截图
	public String videoImgUrl;
	//播放地址
	public String performVideoUrl;
	//推荐时间
	public String recommendTime;

	/**
	 * 将作品转换成 UserNews
	 */
	public UserNews convert2News(){
		UserNews userNews = new UserNews();
		// newsType is fixed at 3 for every converted work.
		userNews.newsType = 3;
		userNews.newsId = id;
		userNews.content = song;
		NewsMediaSource newsMediaSource = new NewsMediaSource();
		newsMediaSource.url = performVideoUrl;
		newsMediaSource.cover = videoImgUrl;
		userNews.source = newsMediaSource;
		return userNews;
	}

	public UserNews convert2News(NameCardInfo nameCardInfo){
		UserNews userNews = convert2News();
		// A null card returns the news without any user fields instead of failing.
		if(nameCardInfo ==null){
			return userNews;
		}

		userNews.userId = nameCardInfo.getUserId();
		// layout receives the card's getSex value.
		userNews.layout = nameCardInfo.getSex();
		userNews.sourceName = nameCardInfo.getNickName();
		userNews.avatarUrl = nameCardInfo.getPortraitUrl();
		userNews.roomSource = nameCardInfo.getRoomSource();
		userNews.streamType = nameCardInfo.getStreamType();
		return userNews;
	}
}
