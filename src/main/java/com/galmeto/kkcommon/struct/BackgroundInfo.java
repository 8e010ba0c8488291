/*
 * Room background that is either a picture or a video, with URLs, review status and owner ids.
 */
package com.galmeto.kkcommon.struct;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class BackgroundInfo implements Serializable {
    public boolean isPic() {
        // Any backgroundType other than 0 or 1 makes both isPic and isVideo return false.
        return backgroundType == 0;
    }

    public boolean isVideo() {
        return backgroundType == 1;
    }

    public int backgroundType;//0 图片 1视频
    /**
     * For a video background this holds the cover image.
     */
    public String pictureUrl;//图片全屏如果backgroundType为视频，就是封面图
    public String smallPictureUrl;//图片缩略图
    public String videoUrl;//视频地址
    public int checkStatus;
    public long pictureId;
    public int roomSource;
    public long userId;
    public long id;

}
