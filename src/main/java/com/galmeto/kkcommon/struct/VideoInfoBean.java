/*
 * Models a tagged group of videos: VideoInfoBean carries a count, a tag code and a list of
 * VideoInfoListBean entries, each with ids, file and video URLs, start and end times, title,
 * poster and like, hate and share counts. The entry class implements Parcelable, so single entries
 * or arrays of them can be written into and rebuilt from an Android Parcel. writeToParcel and the
 * Parcel constructor must handle the fields in the same order, and CREATOR is the hook Parcelable
 * uses to rebuild entries.
 */
package com.galmeto.kkcommon.struct;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class VideoInfoBean {

    /**
     * Stored as given; nothing here checks it against the size of videoInfoList.
     */
    private int count;
    private String TagCode;
    /**
     * Null until setVideoInfoList is called; the getter hands back the stored reference itself.
     */
    private List<VideoInfoListBean> videoInfoList;

    public int getCount() {
        return count;
    }

    public String getTagCode() {
        return TagCode;
    }

    public List<VideoInfoListBean> getVideoInfoList() {
        return videoInfoList;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setTagCode(String tagCode) {
        TagCode = tagCode;
    }

    public void setVideoInfoList(List<VideoInfoListBean> videoInfoList) {
        this.videoInfoList = videoInfoList;
    }

    @Keep
    public static class VideoInfoListBean implements Parcelable {

        private int actorId;
        private int cdnType;
        private int duration;
        private String fileName;
        private String fileUrl;
        private String videoUrl;

        private long startTime;
        private long endTime;
        private String title;
        private String poster;

        private int likeCount;
        private int hateCount;
        private int shareTime;

        /**
         * This is the only constructor. It reads thirteen values in exactly the order
         * writeToParcel writes them: three ints, three strings, two longs, two strings, three
         * ints. A change to either method must be made in both, or every later field is read from
         * the wrong position.
         */
        public VideoInfoListBean(Parcel in) {
            actorId = in.readInt();
            cdnType = in.readInt();
            duration = in.readInt();
            // readString gives back null wherever null was written, so any of these string fields
            // may be null after a round trip.
            fileName = in.readString();
            fileUrl = in.readString();
            videoUrl = in.readString();
            startTime = in.readLong();
            endTime = in.readLong();
            title = in.readString();
            poster = in.readString();
            likeCount = in.readInt();
            hateCount = in.readInt();
            shareTime = in.readInt();
        }

        public int getActorId() {
            return actorId;
        }

        public int getCdnType() {
            return cdnType;
        }

        public int getDuration() {
            return duration;
        }

        public long getEndTime() {
            return endTime;
        }

        public String getFileName() {
            return fileName;
        }

        public String getFileUrl() {
            return fileUrl;
        }

        public int getHateCount() {
            return hateCount;
        }

        public int getLikeCount() {
            return likeCount;
        }

        public String getPoster() {
            return poster;
        }

        public int getShareTime() {
            return shareTime;
        }

        public long getStartTime() {
            return startTime;
        }

        public String getTitle() {
            return title;
        }

        public String getVideoUrl() {
            return videoUrl;
        }

        public void setActorId(int actorId) {
            this.actorId = actorId;
        }

        public void setCdnType(int cdnType) {
            this.cdnType = cdnType;
        }

        public void setDuration(int duration) {
            this.duration = duration;
        }

        public void setEndTime(long endTime) {
            this.endTime = endTime;
        }

        public void setFileName(String fileName) {
            this.fileName = fileName;
        }

        public void setFileUrl(String fileUrl) {
            this.fileUrl = fileUrl;
        }

        public void setHateCount(int hateCount) {
            this.hateCount = hateCount;
        }

        public void setLikeCount(int likeCount) {
            this.likeCount = likeCount;
        }

        public void setPoster(String poster) {
            this.poster = poster;
        }

        public void setShareTime(int shareTime) {
            this.shareTime = shareTime;
        }

        public void setStartTime(long startTime) {
            this.startTime = startTime;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setVideoUrl(String videoUrl) {
            this.videoUrl = videoUrl;
        }

        /**
         * Returns 0 because no field is a file descriptor, so no special contents flag is
         * reported.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * flags is not used; every field is written unconditionally in the fixed order that the
         * Parcel constructor reads.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.actorId);
            dest.writeInt(this.cdnType);
            dest.writeInt(this.duration);
            // writeString accepts null, so unset names or URLs round-trip as null.
            dest.writeString(this.fileName);
            dest.writeString(this.fileUrl);
            dest.writeString(this.videoUrl);
            dest.writeLong(this.startTime);
            dest.writeLong(this.endTime);
            dest.writeString(this.title);
            dest.writeString(this.poster);
            dest.writeInt(this.likeCount);
            dest.writeInt(this.hateCount);
            dest.writeInt(this.shareTime);
        }

        /**
         * Parcelable requires this public static CREATOR. createFromParcel delegates to the Parcel
         * constructor, and newArray allocates an array of nulls of the requested size.
         */
        public static final Creator<VideoInfoListBean> CREATOR = new Creator<VideoInfoListBean>() {
            @Override
            public VideoInfoListBean createFromParcel(Parcel source) {
                return new VideoInfoListBean(source);
            }

            @Override
            public VideoInfoListBean[] newArray(int size) {
                return new VideoInfoListBean[size];
            }
        };
    }
}
