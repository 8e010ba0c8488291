/*
 * Fetches paged video info for a room through HttpTaskWithErrorToast, building the URL with
 * HttpRequestFormer.buildActorListUrl and tagging it with request type 86010001. Its parser
 * post-processes every parsed entry so each one carries a combined video URL.
 */
package com.galmeto.kkcommon.sns.httpnew.reqtask;

import com.galmeto.kkcommon.sns.http.parser.ObjectValueParser;
import com.galmeto.kkcommon.sns.httpnew.HttpRequestFormer;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskWithErrorToast;
import com.galmeto.kkcommon.struct.VideoInfoBean;

import java.util.List;

/**
 * roomId, page and pageSize are passed in through the constructor and used when the URL is built.
 */
public class GetVideoInfoReq extends HttpTaskWithErrorToast<ObjectValueParser<VideoInfoBean>> {
    private long roomId;
    private int page;
    private int pageSize;

    /**
     * The no-argument constructor leaves roomId, page and pageSize at their default value of 0.
     */
    public GetVideoInfoReq() {
    }

    public GetVideoInfoReq(long roomId, int page, int pageSize) {
        this.roomId = roomId;
        this.page = page;
        this.pageSize = pageSize;
    }

    @Override
    public ObjectValueParser<VideoInfoBean> createParser() {
        return new ObjectValueParser<VideoInfoBean>() {
            @Override
            protected void onParsed(VideoInfoBean videoInfoBean) {
                List<VideoInfoBean.VideoInfoListBean> list = videoInfoBean.getVideoInfoList();
                for (VideoInfoBean.VideoInfoListBean info : list) {
                    // Joins the two parts by plain concatenation with no separator added: fileUrl
                    // "dir/" and fileName "a.mp4" give "dir/a.mp4". So fileUrl must already end
                    // with its own separator.
                    String url = info.getFileUrl() + info.getFileName();
                    info.setVideoUrl(url);
                }
            }
        };
    }

    @Override
    public String buildUrl() {
        return HttpRequestFormer.buildActorListUrl(roomId, page, pageSize);
    }

    @Override
    public int getRequestType() {
        return 86010001;
    }
}
