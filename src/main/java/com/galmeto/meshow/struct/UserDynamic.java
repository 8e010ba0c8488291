/*
 * Carries one user dynamic (a post with media URLs, counts, timestamps and author data) that is
 * filled through setters and saves or restores itself through Externalizable. writeExternal and
 * readExternal walk the same 23 fields in the same order. viewType, score, rewards, sortType and
 * logTag are outside that stream, so after readExternal they hold only what the public no-arg
 * constructor gives them.
 */
package com.galmeto.meshow.struct;

import com.galmeto.meshow.dynamic.PlayerListenter;
import com.galmeto.meshow.room.struct.NewsReward;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.ArrayList;
import java.util.List;

public class UserDynamic implements Externalizable, PlayerListenter {

    /**
     * Starts at 1 and is never written to the stream, so a restored object always comes back with
     * 1.
     */
    private int viewType = 1;
    private long createTime;
    private String avatarUrl;
    private long userId;
    private int rank;
    private boolean checked;
    private String title;
    private int gender;
    public int dynamicType;
    private int duration;
    private int level;
    private int count;
    private int state;
    private String photoUrl;
    private String description;
    private int sequence;
    private String coverUrl;
    private String picUrl;
    private String desc;

    private String name;

    private String location;

    private String videoUrl;

    private long updateTime;

    private int score;
    private String summary;

    /**
     * Starts as an empty list, so it is non-null until setRewards replaces it; setRewards keeps
     * the caller's list object itself, and the list is not serialized.
     */
    private List<NewsReward> rewards = new ArrayList<>();

    /**
     * Defaults to 3 and, like viewType, is left out of the serialized fields.
     */
    private int sortType = 3;

    /**
     * Per-instance tag built from the simple class name; package-private and not serialized.
     */
    String logTag = UserDynamic.class.getSimpleName();

    public void setCount(int count) {
        this.count = count;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Writes into videoUrl rather than a separate image field, so this value is what writeExternal
     * later saves as videoUrl.
     */
    public void setImageUrl(String imageUrl) {
        this.videoUrl = imageUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public void setRewards(List<NewsReward> rewards) {
        this.rewards = rewards;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setScore(int score) {
        this.score = score;
    }


    /**
     * Must read fields in exactly the order and types that writeExternal wrote them, because the
     * stream carries no field names. Reordering either method, or adding a field to only one of
     * them, shifts every later read and corrupts the values or throws. A null String written by
     * writeObject reads back as null, and the cast accepts it.
     */
    @Override
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        createTime = in.readLong();
        avatarUrl = ((String) in.readObject());
        userId = in.readLong();
        rank = in.readInt();
        checked = in.readBoolean();
        title = ((String) in.readObject());
        gender = in.readInt();
        dynamicType = in.readInt();
        duration = in.readInt();
        level = in.readInt();
        count = in.readInt();
        state = in.readInt();
        photoUrl = ((String) in.readObject());
        description = ((String) in.readObject());
        sequence = in.readInt();
        coverUrl = ((String) in.readObject());
        picUrl = ((String) in.readObject());
        desc = ((String) in.readObject());
        name = ((String) in.readObject());
        location = ((String) in.readObject());
        videoUrl = ((String) in.readObject());
        updateTime = in.readLong();
        summary = (String) in.readObject();
    }

    /**
     * This write order is the read order that readExternal depends on, so a new field must be
     * added at the same position in both methods.
     */
    @Override
    public void writeExternal(ObjectOutput out) throws IOException {
        out.writeLong(createTime);
        out.writeObject(avatarUrl);
        out.writeLong(userId);
        out.writeInt(rank);
        out.writeBoolean(checked);
        out.writeObject(title);
        out.writeInt(gender);
        out.writeInt(dynamicType);
        out.writeInt(duration);
        out.writeInt(level);
        out.writeInt(count);
        out.writeInt(state);
        out.writeObject(photoUrl);
        out.writeObject(description);
        out.writeInt(sequence);
        out.writeObject(coverUrl);
        out.writeObject(picUrl);
        out.writeObject(desc);
        out.writeObject(name);
        out.writeObject(location);
        out.writeObject(videoUrl);
        out.writeLong(updateTime);
        out.writeObject(summary);
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    /** The dynamic's newsId, which the dynamic parsers keep in rank. */
    public long getDynamicId() {
        // rank is an int, so the result is that value widened to long.
        return rank;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

}
