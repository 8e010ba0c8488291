/*
 * Converts a news item in JSON into a UserNews. A full response goes through parse, and a single
 * array entry goes through the static parseNews, which UserDynamicListParser also calls. parse
 * reads the three path prefixes and TagCode, then hands the top-level object itself to parseNews
 * and keeps the result in news. parseNews picks which prefix serves as the base for the item's
 * URLs from mediaFrom and mediaType. It then builds either media or picture details, then the
 * comment list, and last the plain fields.
 */
package com.galmeto.kkcommon.sns.http.parser;

import com.galmeto.kkcommon.struct.NewsComment;
import com.galmeto.kkcommon.struct.NewsMediaSource;
import com.galmeto.kkcommon.struct.NewsPicInfo;
import com.galmeto.kkcommon.struct.UserNews;
import com.galmeto.kkcommon.util.Util;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserNewParser extends Parser{

    public UserNewParser() {
    }

    /**
     * Parses a single news item together with the path prefixes used to build its URLs.
     */
    @Override
    public long parse(String jsonStr) {
    	try {
            json = new JSONObject(jsonStr);
            
            // Each prefix stays an empty string when its key is absent.
            String pathPrefix = "", mediaPathPrefix = "", videoPathPrefix = "";
            if(json.has("mediaPathPrefix")){
            	mediaPathPrefix = json.optString("mediaPathPrefix");
            }
            if(json.has("pathPrefix")){
            	pathPrefix = json.optString("pathPrefix");
            }
            if(json.has("videoPathPrefix")){
            	videoPathPrefix = json.optString("videoPathPrefix");
            }
            // Return codes are -1 when TagCode is absent, its value when non-zero, 0 after news is
            // filled, and -103 when anything throws, including a TagCode that Long.parseLong
            // cannot read.
            if(json.has("TagCode") )
            {
                String codeStr = json.optString("TagCode");
                long result =  -1;
                if( null != codeStr ){
                    result = Long.parseLong(codeStr);
                }

                if( result != 0 ) return result ;
                
                // The whole response is treated as the news object; the prefixes are passed
                // alongside it rather than read again by parseNews.
                news = parseNews(json, mediaPathPrefix, pathPrefix, videoPathPrefix);
                
                return result;
            }else{
                return -1;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        return -103;
    	
    }
    
    /**
     * Never returns null: the UserNews is created first, and any exception ends parsing early but
     * still returns the partly filled item, so fields after the failing step keep their defaults.
     */
    public static UserNews parseNews(JSONObject json, String mediaPathPrefix, String pathPrefix, String videoPathPrefix){
        UserNews news = new UserNews();
        
        try {
            // mediaSource and picArray are exclusive; when both exist only mediaSource is used.
            if(json.has(keyMediaSource)){
                news.source = new NewsMediaSource();
                // The value is read as text and parsed again, which accepts a nested object
                // (optString returns its JSON text) as well as a string holding JSON.
                String newsMediaSource = json.optString(keyMediaSource);
                JSONObject newsMediaSourceJson = new JSONObject(newsMediaSource);
                int mediaWidth = newsMediaSourceJson.optInt(keyMediaWidth, 400);
                int mediaHeight = newsMediaSourceJson.optInt(keyMediaHeight, 400);
                // Width and height default to 400 when missing, and a zero is also replaced by
                // 400; for example mediaWidth 0 gives 400 while 640 stays 640. They are stored in
                // mediaType and sourceType.
                news.source.mediaType = mediaWidth == 0 ? 400 : mediaWidth;
                news.source.sourceType = mediaHeight == 0 ? 400 : mediaHeight;
                // Defaults to 3 when absent; the value 2 changes the base URL choice below, and
                // the value is stored as contentType at the end of this branch.
                int contentType = newsMediaSourceJson.optInt(keyMediaType, 3);

                news.source.status = newsMediaSourceJson.optInt(keyMediaFrom);
                // media from source 2 is served from the video prefix
                if(news.source.status == 2){
                	news.location = videoPathPrefix;
                	news.baseUrl = videoPathPrefix;
                }else{
                	news.location = mediaPathPrefix;
                	news.baseUrl = pathPrefix;
                }
                // For mediaType 2 the image base is always pathPrefix while location keeps its
                // mediaFrom choice; for example mediaFrom 2 with mediaType 2 gives baseUrl
                // pathPrefix and location videoPathPrefix.
                if(contentType == 2){
                	news.baseUrl = pathPrefix;
                	if(news.source.status == 2){
                		news.location = videoPathPrefix;
                	}else{
                		news.location = mediaPathPrefix;
                	}
                }
                // The image variants are joined with baseUrl and stored in reused NewsMediaSource
                // fields; only mediaUrl below is joined with location.
                if(newsMediaSourceJson.has(keyMediaUrl1)){
                	news.source.pageUrl = Util.joinUrl(news.baseUrl, newsMediaSourceJson.optString(keyMediaUrl1));
                }
                if(newsMediaSourceJson.has(keyPicUrl0)){
                	news.source.cover = Util.joinUrl(news.baseUrl, newsMediaSourceJson.optString(keyPicUrl0));
                }
                if(newsMediaSourceJson.has(keyMediaUrl2)){
                	news.source.avatar = Util.joinUrl(news.baseUrl, newsMediaSourceJson.optString(keyMediaUrl2));
                }
                if(newsMediaSourceJson.has(keyMediaUrl3)){
                	news.source.logo = Util.joinUrl(news.baseUrl, newsMediaSourceJson.optString(keyMediaUrl3));
                }
                if(newsMediaSourceJson.has(keyMediaUrl4)){
                	news.source.description = Util.joinUrl(news.baseUrl, newsMediaSourceJson.optString(keyMediaUrl4));
                }
                if(newsMediaSourceJson.has(keyMediaUrl5)){
                	news.source.title = Util.joinUrl(news.baseUrl, newsMediaSourceJson.optString(keyMediaUrl5));
                }
                if(newsMediaSourceJson.has(keyMediaUrl6)){
                	news.source.nickname = Util.joinUrl(news.location, newsMediaSourceJson.optString(keyMediaUrl6));
                }
                // mediaDur is stored in mediaId as an int, defaulting to 0.
                news.source.mediaId = newsMediaSourceJson.optInt(keydurRation);

                news.contentType = contentType;
            }else if(json.has(keyPicArray)){
                // Picture items always build on pathPrefix and are marked contentType 1.
                news.baseUrl = pathPrefix;
            	// NewsPicInfo
                news.pics = new ArrayList<NewsPicInfo>();
                String newsPicInfo = json.optString(keyPicArray);
                JSONArray newsPicInfoJson = new JSONArray(newsPicInfo);
                for(int i = 0; i < newsPicInfoJson.length(); i++){
                	// Each array entry must be an object; any other value throws
                	// ClassCastException, which the outer catch absorbs, leaving the pictures
                	// gathered so far.
                	JSONObject picObj = (JSONObject) newsPicInfoJson.get(i);
                	NewsPicInfo info = new NewsPicInfo();
                	if(picObj.has(keyPicUrl0)){
                		info.thumbUrl = Util.joinUrl(news.baseUrl, picObj.optString(keyPicUrl0));
                	}
                	if(picObj.has(keyPicUrl1)){
                		info.title = Util.joinUrl(news.baseUrl, picObj.optString(keyPicUrl1));
                	}
                	if(picObj.has(keyPicUrl2)){
                		info.description = Util.joinUrl(news.baseUrl, picObj.optString(keyPicUrl2));
                	}
                	if(picObj.has(keyPicUrl3)){
                		info.url = Util.joinUrl(news.baseUrl, picObj.optString(keyPicUrl3));
                	}
                	if(picObj.has(keyPicUrl4)){
                		info.sourceName = Util.joinUrl(news.baseUrl, picObj.optString(keyPicUrl4));
                	}

                	news.pics.add(info);
                }

                news.contentType = 1;
            }


            // NewsComment
            if(json.has(keyCommentList)){
                // Each comment keeps commentId in newsId, userId in parentId, newsId in toUserId,
                // praiseNum in replyType, isPraise in status and ipAttribution in level.
                news.comments = new ArrayList<NewsComment>();
                String newsCommentListString = json.optString(keyCommentList);
                JSONArray newsCommentListJson = new JSONArray(newsCommentListString);
                for(int i = 0; i < newsCommentListJson.length(); i++){
                	JSONObject picObj = (JSONObject) newsCommentListJson.get(i);
                	NewsComment info = new NewsComment();
                	info.newsId = picObj.optLong(keyCommentId);
                	info.parentId = picObj.optLong(keyPublishId);
                	info.toUserId = picObj.optLong(keyNewsId);
                	info.content = picObj.optString(keyCommentContent);
                	info.replyType = picObj.optInt(keyPraiseNum);
                	info.status = picObj.optInt(keyPraiseType);
                	info.level = picObj.optInt(keyLevel);
                	news.comments.add(info);
                }
            }

            // The remaining fields come from the item's top level and mostly go into reused
            // UserNews fields; for example city goes into status and newsPraiseCount into
            // reportCount.
            news.sortOrder = json.optInt(keyLevel);
            news.status = json.optInt(keyAddress);
            news.reportCount = json.optInt(keyPraiseNumAll);
            news.viewCountOld = json.optInt(keyCommentNum);
            news.read = json.optInt(keyPraiseType) == 1;//用户是否点赞过该新闻
            // userId is required: getLong throws when it is missing, so every field assigned after
            // this line keeps its default.
            news.newsId = json.getLong(keyPublishId);
            news.sourceName = json.optString(keyNickName); // 昵称
            news.layout = json.optInt("gender");
            
            news.commentCount = json.optInt(keyActorLevel);
            news.newsType=json.optInt(keyRichLevel);

            news.categoryId= json.optInt(keyIsLive);

            news.publishTime=json.optLong(keyNewsId);
            news.content = json.optString(keyContent);
            news.summary = json.optString(keyTopic);
            news.editTime=json.optLong(keyTopicId);
          
            // publishedTime is likewise required; without it the title, the avatar and all later
            // fields stay unset.
            news.createTime=json.getLong(keyPublishedTime);//发布时间
            news.likeCount=json.optInt("newsType");
            news.title=json.optString(keyNewsTitle);
          
            // portrait_path_128 is preferred, and portrait_path_256 is used only when it is
            // absent; both are joined with pathPrefix.
            if (json.has(keyAvatarPath) ){
            	news.avatarUrl = Util.joinUrl(pathPrefix, json.optString(keyAvatarPath));//头像地址
            }else if(json.has(keyAvatarPath2)){
            	news.avatarUrl = Util.joinUrl(pathPrefix, json.optString(keyAvatarPath2));
            }
            // 当前用户是否关注被观看的用户 0 1
            news.shareCount = json.optInt(keyFollow);
          
            news.hotFlag = json.optInt(keyActorTag);
            news.favoriteCount = json.optInt("roomSource");
            news.replyCount = json.optInt("screenType");
            
            news.updateTime = json.optLong(keyProductId);
            
            news.expireTime = json.optLong(keyPeopleInRoom);
            
            news.originalFlag = json.optInt("showShelfStatus");
            news.viewCount = json.optInt(keyCommentStatus);
        } catch (Exception e) {
        	e.printStackTrace();
        }
		return news;
    }
    
    /**
     * Set by parse only after a zero TagCode; otherwise it keeps its previous value, which is null
     * on a new instance.
     */
    public UserNews news;
    
    private static final String
          keyPeopleInRoom = "peopleInRoom",
          keyPublishedTime = "publishedTime",
          keyMediaSource = "mediaSource";
    private static final String 
          keyProductId = "productId",

          keyMediaHeight = "mediaHeight"  ,//  Int  多媒体高度
          keyMediaWidth = "mediaWidth"    ,//  Int  多媒体宽度
          keyMediaType = "mediaType",
          keyMediaFrom = "mediaFrom",
          keydurRation = "mediaDur",

          keyMediaUrl1 = "imageUrl",
          keyMediaUrl2 = "imageUrl_272",
          keyMediaUrl3 = "imageUrl_400",
          keyMediaUrl4 = "imageUrl_720",
          keyMediaUrl5 = "imageUrl_1280",
          keyMediaUrl6 = "mediaUrl",

          keyPicUrl0 = "imageUrl_128",
          keyPicUrl1 = "imageUrl_272",
          keyPicUrl2 = "imageUrl_400",
          keyPicUrl3 = "imageUrl_720",
          keyPicUrl4 = "imageUrl_1280",

          keyCommentContent = "content", // 评论的内容
          keyCommentId = "commentId", // 评论的id
          keyCommentList = "commentList",
          keyPublishId = "userId",
          keyNewsId = "newsId", // 新闻id,
          keyAddress = "city",
          keyLevel = "ipAttribution",

          keyPicArray = "picArray",
          keyNickName = "nickname",// 用户昵称
          keyCommentNum = "commentCount", // 评论数
          keyPraiseType = "isPraise", // 点赞类型：0，否，1，是
          keyPraiseNum = "praiseNum", // 点赞数量
          keyPraiseNumAll = "newsPraiseCount", // 点赞数量
          keyCommentStatus = "state",
          keyTopic = "topic",    //话题
          keyTopicId = "topicId",            // Long   话题id
          keyAvatarPath = "portrait_path_128",     // 头像名称
          keyAvatarPath2 = "portrait_path_256",
          keyActorLevel = "actorLevel",      // 主播等级
          keyRichLevel = "richLevel",        // 富豪等级
          keyFollow = "isFollowed",          // 是否关注
          keyActorTag = "actorTag",          // 身份标签
          
          keyNewsTitle = "newsTitle",       //新闻标题
          keyContent = "content",
 
          keyIsLive = "isLive";              // 是否是直播

}
