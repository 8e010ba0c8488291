/*
 * A serializable system message with type, level, title, text, author, image, link and send time.
 */
package com.galmeto.meshow.room.struct;

import java.io.Serializable;

public class MessageSystem implements Serializable {

     public long messageId ;

     public int type ;

     public int level ;

     public String title ;

     public String message ;

     public String author ;

     public String imageUrl ;

     public String url ;

     public long sendTime ;
}
