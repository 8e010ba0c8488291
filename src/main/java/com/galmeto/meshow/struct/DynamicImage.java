/*
 * Extends the shared photo model with state the client tracks while it handles a picture. That
 * state is an upload flag, a selection flag, a position index, a local file path, and source and
 * media type codes. Each value is set from outside through its own setter, and nothing in this
 * class ties the values to each other.
 */
package com.galmeto.meshow.struct;

import com.galmeto.kkcommon.struct.PhotoImage;

import java.io.Serializable;

public class DynamicImage extends PhotoImage implements Serializable{
    /**
     * Each extra field starts at its Java default (false, 0 or null) until a setter changes it.
     */
    private boolean uploaded;
    private boolean selected;
    private int index;
    private String localPath;
    private int sourceType;
    private int mediaType;


    /**
     * Passes the URL, thumbnail and size straight to the parent constructor and sets none of the
     * extra fields.
     */
    public DynamicImage(String url,String thumbnail,int width,int height){
        super(url,thumbnail,width,height);
    }
    
    public void setIndex(int index) {
        this.index = index;
    }

    public void setUploaded(boolean uploaded) {
        this.uploaded = uploaded;
    }
    
    public void setSelected(boolean selected){
        this.selected = selected;
    }
    
    public boolean isUploaded() {
        return uploaded;
    }

    @Override
    public String toString() {
        // Reports only the inherited thumbUrl, width and height, for logging.
        return "image---->>url="+thumbUrl+"width="+width+"height"+height;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }

    /** The picture's URL, which the constructor keeps in the thumbUrl field. */
    public String getUrl() {
        return thumbUrl;
    }

}
