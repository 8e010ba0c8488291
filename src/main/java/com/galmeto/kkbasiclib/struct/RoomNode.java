/*
 * Describes one live room: host identity, audience counts, stream and label data, and nested
 * level, guest, medal and prop objects. The @SerializedName annotations map differently named JSON
 * keys onto a few fields for Gson. @Keep stops code shrinking from renaming or removing members
 * that reflection-based mapping relies on. Identity rests on the room id alone, since equals and
 * hashCode both use roomId. As a result, lists and hash sets treat two nodes with the same id as
 * one room. clone gives a shallow copy whose plain fields can change independently.
 */
package com.galmeto.kkbasiclib.struct;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@Keep
public class RoomNode implements Serializable, Cloneable {

    /**
     * The ICON_TYPE_* values are compared against iconType; 3, 6 and 9 are among the codes listed
     * on that field.
     */
    public static final int AIR_TICKET = 1;
    public static final int ICON_TYPE_BEAUTY = 3;
    public static final int ICON_TYPE_HD = 9;
    public static final int ICON_TYPE_NONE = 0;
    public static final int ICON_TYPE_WEEKSTAR = 6;

    /**
     * Fixed stream id for Java serialization. Changing it makes earlier serialized RoomNode data
     * fail to load with InvalidClassException.
     */
    private static final long serialVersionUID = 6821590138907028070L;

    /**
     * Gson accepts the main key or either alternate here. If a response carries more than one of
     * them, the value read last wins.
     */
    @SerializedName(value = "portrait_path_128", alternate = {"portrait_path_256", "portrait"})
    public String avatar;
    public String avator48;
    public String enterFrom = "";
    @SerializedName(value = "nickname")
    public String roomName;
    public int maxMembers;
    @SerializedName(value = "onlineCount")
    public int curMembers;
    public int fansMembers;//粉丝数量
    public long roomId;
    @SerializedName(value = "gender")
    public int sex;
    public long amount;
    public String roomNick;
    public String cityName;
    public String roomTheme;
    public String room_gif;
    public String room_gif_static;

    public String roomThumb_big;
    public String roomThumb_small;

    public int isOnMicrophone;//是否在用户麦上

    public int actorLevel;

    public int richLevel;
    public long playTime;
    public long userId;
    public int actorTag;
    public String cataName;
    public int luckId;
    public int luckIdType; //幸运id类型 1：普通；2：超级
    public int luckNewIdType; //幸运id免费获取标识，-1：非免费获取，1：免费获取
    public int luckIdIsLight; //幸运id是否绚丽点亮 1：绚丽点亮背景；0：普通点亮背景
    public int iconType; //数据来源：1皇冠，2收费房标，3美女，4黑马，5新人，6周星  9 web上维护的hd图标
    public int iconTag;
    public String backIcon;
    public long contribution;
    public int roomSource;
    public int pageActionEvent;
    public int loginType;
    @SerializedName(value = "liveType")
    public int playState;
    public String LiveStream;
    public int isNewBeauty;
    public int isWeekStar;
    public String signature;
    public int roomMode;
    public int roomIcon;
    public long liveendtime;
    public long livestarttime;
    public int guardRemainDays;//-1表示没有守护,大于等于0表示守护天数
    public boolean isOpenGuardCar;
    public String modeLabelPath; //模式标签
    /**
     * Writing a RoomNode with Java serialization also writes this node and the guest, medal and
     * prop lists. Each nested type must therefore stay Serializable, or the write throws
     * NotSerializableException.
     */
    public LevelNode levelNode; //主播级别
    public int openPlatform;//platform 1：iphone			2：android			3：PC			4：PHONEH5			5：IPAD			8：Wap-touch9：后台请求10：api request 0：未知
    public int cataId;
    public int pos; //房间在列表中的位置
    public int sideLabelColor;
    public String sideLabelContent;
    public List<UserInRoom> guestInfoList;
    public int nobalLevel;
    public String privilegeLabelPath;//勋章标签
    public int streamType;//100:视频,110:音频(竖排)
    public boolean specialRecommendTop; //是否是专属推荐房，只有专属推荐房，这个属性才会为true
    public int isPlaybackActor = -1;//是否是回放主播 0:正常主播 1:回放主播 -1:非直播房间
    public int intimacyLevel;//亲密度等级
    /**
     * Starts as null, unlike userPropList. getMedalList hands back this reference directly, so
     * callers must check it for null.
     */
    protected ArrayList<UserMedal> medalList;//用户勋章

    public long microphoneRoomId;
    public int microphoneRoomSource;
	public boolean isEpisode; // 代表该房间的类型是否为连麦PK
    public int recommendType; //房间推荐类型
    public int recommendAttribute; //房间推荐属性，老版本不带该字段默认0

    /**
     * Starts as an empty list, so getUserPropList is non-null until something stores null. The
     * getter returns the live list, so edits made through it change this node.
     */
    private ArrayList<UserPropBean> userPropList = new ArrayList<>();
    public String sideLabelIcon;//房间右上角推荐标签icon;1网红;2签约;3新人;4新播

    public int starLevel; //主播等级 = 星级*4 + 等级
    public String broadcastModelPath; //广播模式标签图片

    public int isManage;//1 是管理，否则不是管理
    public long hvScore;//颜值
    public String nickName;
    public boolean isCarousel;
    public boolean isAutoPlay;

    /**
     * Compares roomId only; every other field may differ. Null or a non-RoomNode gives false, and
     * a subclass instance with the same id counts as equal.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof RoomNode) {
            RoomNode room = (RoomNode) o;
            return this.roomId == room.roomId;
        }
        return false;
    }

    public ArrayList<UserMedal> getMedalList() {
        return medalList;
    }

    public ArrayList<UserPropBean> getUserPropList() {
        return userPropList;
    }

    /**
     * Folds the high 32 bits of roomId into the low 32 bits, so nodes that are equal by roomId
     * always hash alike. For example, roomId 0x100000005 gives 0x100000005 ^ 0x1 = 0x100000004,
     * which casts to the int 4.
     */
    @Override
    public int hashCode() {
        return (int) (roomId ^ (roomId >>> 32));
    }

    /**
     * True only when actorTag is exactly 1; the default 0 and every other code give false.
     */
    public boolean isActor() {
        return actorTag == 1;
    }

    public void setMedalList(ArrayList<UserMedal> medalList) {
        this.medalList = medalList;
    }

    /**
     * Stores the given reference without copying it; passing null makes getUserPropList return
     * null.
     */
    public void setUserPropList(ArrayList<UserPropBean> userPropList) {
        this.userPropList = userPropList;
    }

    @Override
    public String toString() {
        // Prints a fixed subset of fields. The guest and prop lists, the microphone room fields,
        // hvScore and isAutoPlay are among those left out. levelNode and medalList appear through
        // their own toString, or as null.
        return "RoomNode{" +
                "avatar='" + avatar + '\'' +
                ", roomName='" + roomName + '\'' +
                ", maxMembers=" + maxMembers +
                ", curMembers=" + curMembers +
                ", fansMembers=" + fansMembers +
                ", roomId=" + roomId +
                ", sex=" + sex +
                ", amount=" + amount +
                ", roomNick='" + roomNick + '\'' +
                ", cityName='" + cityName + '\'' +
                ", roomTheme='" + roomTheme + '\'' +
                ", room_gif='" + room_gif + '\'' +
                ", room_gif_static='" + room_gif_static + '\'' +
                ", roomThumb_big='" + roomThumb_big + '\'' +
                ", roomThumb_small='" + roomThumb_small + '\'' +
                ", actorLevel=" + actorLevel +
                ", richLevel=" + richLevel +
                ", playTime=" + playTime +
                ", userId=" + userId +
                ", actorTag=" + actorTag +
                ", cataName='" + cataName + '\'' +
                ", luckId=" + luckId +
                ", luckIdType=" + luckIdType +
                ", luckNewIdType=" + luckNewIdType +
                ", luckIdIsLight=" + luckIdIsLight +
                ", iconType=" + iconType +
                ", backIcon='" + backIcon + '\'' +
                ", contribution=" + contribution +
                ", roomSource=" + roomSource +
                ", loginType=" + loginType +
                ", playState=" + playState +
                ", isNewBeauty=" + isNewBeauty +
                ", isWeekStar=" + isWeekStar +
                ", signature='" + signature + '\'' +
                ", roomMode=" + roomMode +
                ", roomIcon=" + roomIcon +
                ", livestarttime=" + livestarttime +
                ", liveendtime=" + liveendtime +
                ", streamType=" + streamType +
                ", enterFrom='" + enterFrom + '\'' +
                ", avator48='" + avator48 + '\'' +
                ", levelNode=" + levelNode +
                ", cataId=" + cataId +
                ", pos=" + pos +
                ", isOpenGuardCar=" + isOpenGuardCar +
                ", sideLabelContent='" + sideLabelContent + '\'' +
                ", sideLabelColor=" + sideLabelColor +
                ", modeLabelPath='" + modeLabelPath + '\'' +
                ", LiveStream='" + LiveStream + '\'' +
                ", price=" + price +
                ", nickName='" + nickName + '\'' +
                ", medalList=" + medalList +
                ", recommendType=" + recommendType +
                ", recommendAttribute=" + recommendAttribute +
                ", sideLabelIcon=" + sideLabelIcon +
                ", isCarousel=" + isCarousel +
                '}';
    }

    public int price;

    @Override
    public RoomNode clone() {
        // Object.clone copies each field as is, so the copy shares levelNode and the guest, medal
        // and prop lists with the original. Changing one of those through either node shows in
        // both. Since RoomNode implements Cloneable, the catch branch does not run in normal use;
        // if it did, the method would return null.
        RoomNode nodeClone = null;
        try {
            nodeClone = (RoomNode) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return nodeClone;
    }
}
