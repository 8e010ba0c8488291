/*
 * A serializable news message with type, title, content, image, link, author, send time and read
 * count.
 */
package com.galmeto.meshow.room.struct;

import java.io.Serializable;

public class MessageNews implements Serializable {

     public long newsId ;

     public int type ;

     public String title ;

     public String content ;

     public String imageUrl ;

     public String url ;

     public String author ;

     public long sendTime ;

     public long readCount ;


}
