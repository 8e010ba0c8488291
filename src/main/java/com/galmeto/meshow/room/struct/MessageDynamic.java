/*
 * A serializable feed post: author, type, title, content, image and link, send and update times,
 * like and reply counts, and status.
 */
package com.galmeto.meshow.room.struct;

import java.io.Serializable;

public class MessageDynamic implements Serializable {

     public long dynamicId ;

     public long userId ;

     public String nickName ;

     public int type ;

     public String title ;

     public String content ;

     public String imageUrl ;

     public String url ;

     public long sendTime ;

     public long updateTime ;

     public long likeCount ;

     public long replyCount ;

     public int status ;

}
