package com.galmeto.meshow.room.struct;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * Prop is used for props, cars, medals, lucky ids and tickets, all told apart by the type field.
 */
@Keep
public class Prop implements Comparable<Prop> {
    public long carId;
    public long propId;

    public long startTime;

    public long endTime;

    public long leftTime;

    /**
     * The alternate keys let the same field be filled from any of the listed JSON names.
     */
    @SerializedName(value = "propName", alternate = {"name"})
    public String name;

    /**
     * Whichever of propFileName, photo or icon appears fills thumbUrl; if several appear, the last
     * one read wins.
     */
    @SerializedName(value = "propFileName", alternate = {"photo", "icon"})
    public String thumbUrl;

    public String smallUrl;

    public String app_largeUrl;

    public String backIcon;

    /**
     * The JSON key is nowPrice, so renaming the field does not change parsing.
     */
    @SerializedName("nowPrice")
    public int price;

    public int iconType;
    /**
     * 0:有效 1:到买家相关时间才有效 2:过期
     */
    public int validType;

    /**
     * 1 : 正向光效 2 :逆向光效
     */
    public int lightState;

    public int medalType;// 勋章图片的类型 1-小图片 png 2-大图片动画 svg

    public long medalId; // 勋章的id

    public int type;
    public static final int TYPE_PROP = 1;
    public static final int TYPE_STEALTH = 2;// 隐身卡 过期可再用
    public static final int TYPE_LUCKID = 3;
    public static final int TYPE_MEDAL = 4;
    public static final int TYPE_CAR = 5;
    public static final int TYPE_LUCKID_TICKET = 6;// 靓号卡
    public static final int TYPE_TICKET = 7;
    public static final int TYPE_PENDANT = 8;
    public static final int TYPE_BUBBLE = 9;

    /**
     * Values above 100 are client display types and are not counted as regular prop types.
     */
    public static final int TYPE_GIFT_COMBO = 101; // 背包显示礼物连击卡
    public static final int TYPE_EXPERIENCE_OFFICER = 103; // 体验官身份进入直播间展示框
    public static final int TYPE_CARD_TOP = 105;
    public static final int TYPE_USER_IN = 104; // 不进背包以此类型显示

    public int isEnable; //是否启用 1未启用 0已启用
    public int subType; //是否是灵异卡 1是0不是

    /**
     * Several LUCKY_TYPE_ names have the same value, so a number alone does not tell which scheme
     * it belongs to.
     */
    public static final int LUCKY_TYPE_BLACK = 1; // 纯黑
    public static final int LUCKY_TYPE_ORANGE = 4; // 纯橙
    public static final int LUCKY_TYPE_NOMAL_BEAUTIFUL = 1; // 普通美
    public static final int LUCKY_TYPE_RED = 3; // 纯红
    public static final int LUCKY_TYPE_PURPLE = 2; // 纯紫
    public static final int LUCKY_TYPE_REGNALNAME = 2; // 封号
    public static final int LUCKY_TYPE_SENIOR_BEAUTIFUL = 3; // 高级美
    public static final int LUCKY_TYPE_SPECIAL_BEAUTIFUL = 4; // 特殊美
    /**
     * The 40-45 values are a separate group from the 1-4 colour and grade values.
     */
    public static final int LUCKY_TYPE_KING_ST = 40;// 赠送王者roomId
    public static final int LUCKY_TYPE_BODY_ST = 41;// 赠送桥梁roomId
    public static final int LUCKY_TYPE_CONNECT_ST = 42;// 赠送联结roomId
    public static final int LUCKY_TYPE_THREE_ST = 43;// 对接三方的靓号流水
    public static final int LUCKY_TYPE_NOMAL_ST = 44;// 开通靓号对应roomId
    public static final int LUCKY_TYPE_ORDER_ST = 45;// 赠送调单roomId

    @SerializedName("idType")
    public int luckIdType;
    // 靓号类型 纯橙，纯紫，纯红，封号，普通美，高级美，特殊美
    @SerializedName("newIdType")
    public int luckNewIdType;
    @SerializedName("isLight")
    public int luckIsLight;// 是否发亮 中靓id
    @SerializedName("idState")
    public int luckIdState;// 靓号状态
    @SerializedName("remainDays")
    public int luckRemainDays;// 续一次靓号的剩余有效天数
    @SerializedName("reletPrice")
    public long luckReletPrice;// 续一次靓号的价格
    @SerializedName("reletTicket")
    public int luckReletTecket;// 续一次靓号使用靓号卡的id
    @SerializedName("isRenew")
    public int isRenew; // 是否支持续期
    @SerializedName("id")
    public int luckId;

    public int ticketId; // 靓号卡id
    public int idTicketId;
    public int idTicketCount;

    public long ucId;//交易内容id

    //1 礼物名 2 点赞 3评论  4平台名 5昵称 6粉丝
    public int imgType;

    /**
     * There is no no-arg constructor, so Gson builds instances without calling this one and type
     * comes only from the JSON.
     */
    public Prop(int type) {
        this.type = type;
    }

    /**
     * Compares this object to the specified object to determine their relative
     * order.
     *
     * @param another the object to compare to this instance.
     * @return a negative integer if this instance is less than {@code another};
     * a positive integer if this instance is greater than
     * {@code another}; 0 if this instance has the same order as
     * {@code another}.
     * @throws ClassCastException if {@code another} cannot be converted into something
     *                            comparable to {@code this} instance.
     */
    @Override
    public int compareTo(Prop another) {
        // Orders by type alone, so props of the same type are equal for sorting even when equals
        // is false.
        int ret = 0;
        if(this.type > another.type) {
            return 1;
        } else if(this.type < another.type) {
            return -1;
        }

        return ret;
    }
    /**
     * Indicates whether some other object is "equal to" this one.
     * <p>
     * <p>The {@code equals} method implements an equivalence relation on non-null object references:
     * <ul>
     * <li>It is <i>reflexive</i>: for any non-null reference value {@code x},
     * {@code x.equals(x)} should return {@code true}.
     * <li>It is <i>symmetric</i>: for any non-null reference values {@code x} and
     * {@code y}, {@code x.equals(y)} should return {@code true} if and only if
     * {@code y.equals(x)} returns {@code true}.
     * <li>It is <i>transitive</i>: for any non-null reference values {@code x}, {@code y},
     * and {@code z}, if {@code x.equals(y)} returns {@code true} and {@code y.equals(z)}
     * returns {@code true}, then {@code x.equals(z)} should return {@code true}.
     * <li>It is <i>consistent</i>: for any non-null reference values {@code x} and
     * {@code y}, multiple invocations of {@code x.equals(y)} consistently return {@code true}
     * or consistently return {@code false}, provided no information used in {@code equals}
     * comparisons on the objects is modified.
     * <li>For any non-null reference value {@code x}, {@code x.equals(null)} should return
     * {@code false}.
     * </ul>
     * <p>
     * <p>The {@code equals} method for class {@code Object} implements the most
     * discriminating possible equivalence relation on objects; that is, for any non-null
     * reference values {@code x} and {@code y}, this method returns {@code true} if and only
     * if {@code x} and {@code y} refer to the same object ({@code x == y} has the value
     * {@code true}).
     *
     * @param o the reference object with which to compare.
     * @return {@code true} if this object is the same as the obj argument; {@code false}
     * otherwise.
     * @see #hashCode()
     */
    @Override
    public boolean equals(Object o) {
        // Every field except smallUrl, app_largeUrl, subType and imgType is compared; hashCode
        // uses the same set.
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Prop prop = (Prop) o;

        if (propId != prop.propId) return false;
        if (startTime != prop.startTime) return false;
        if (endTime != prop.endTime) return false;
        if (leftTime != prop.leftTime) return false;
        if (price != prop.price) return false;
        // propState is declared lower in the class but still takes part in the comparison.
        if (propState != prop.propState) return false;
        if (luckId != prop.luckId) return false;
        if (luckIdType != prop.luckIdType) return false;
        if (luckNewIdType != prop.luckNewIdType) return false;
        if (luckIsLight != prop.luckIsLight) return false;
        if (luckIdState != prop.luckIdState) return false;
        if (luckRemainDays != prop.luckRemainDays) return false;
        if (luckReletPrice != prop.luckReletPrice) return false;
        if (luckReletTecket != prop.luckReletTecket) return false;
        if (carId != prop.carId) return false;
        if (ucId != prop.ucId) return false;
        if (isRenew != prop.isRenew) return false;
        if (ticketId != prop.ticketId) return false;
        if (idTicketId != prop.idTicketId) return false;
        if (idTicketCount != prop.idTicketCount) return false;
        if (type != prop.type) return false;
        if (isEnable != prop.isEnable) return false;
        if (lightState != prop.lightState) return false;
        if (medalType != prop.medalType) return false;
        if (medalId != prop.medalId) return false;
        if (iconType != prop.iconType) return false;
        if (name != null ? !name.equals(prop.name) : prop.name != null) return false;
        if (thumbUrl != null ? !thumbUrl.equals(prop.thumbUrl) : prop.thumbUrl != null)
            return false;
        return backIcon != null ? backIcon.equals(prop.backIcon) : prop.backIcon == null;

    }

    @Override
    public int hashCode() {
        // Each long is folded to an int as high ^ low 32 bits before the usual 31 * result step.
        int result = (int) (propId ^ (propId >>> 32));
        result = 31 * result + (int) (startTime ^ (startTime >>> 32));
        result = 31 * result + (int) (endTime ^ (endTime >>> 32));
        result = 31 * result + (int) (leftTime ^ (leftTime >>> 32));
        result = 31 * result + (name != null ? name.hashCode() : 0);
        result = 31 * result + (thumbUrl != null ? thumbUrl.hashCode() : 0);
        result = 31 * result + price;
        result = 31 * result + propState;
        result = 31 * result + luckId;
        result = 31 * result + luckIdType;
        result = 31 * result + luckNewIdType;
        result = 31 * result + luckIsLight;
        result = 31 * result + luckIdState;
        result = 31 * result + luckRemainDays;
        result = 31 * result + (int) (luckReletPrice ^ (luckReletPrice >>> 32));
        result = 31 * result + luckReletTecket;
        result = 31 * result + (int) (carId ^ (carId >>> 32));
        result = 31 * result + (int) (ucId ^ (ucId >>> 32));
        result = 31 * result + isRenew;
        result = 31 * result + ticketId;
        result = 31 * result + idTicketId;
        result = 31 * result + idTicketCount;
        result = 31 * result + type;
        result = 31 * result + isEnable;
        result = 31 * result + lightState;
        result = 31 * result + medalType;
        result = 31 * result + (int) (medalId ^ (medalId >>> 32));
        result = 31 * result + iconType;
        result = 31 * result + (backIcon != null ? backIcon.hashCode() : 0);
        return result;
    }

    /**
     * Declared after the methods, but it is an ordinary instance field taken part in equals and
     * hashCode.
     */
    public int propState;

    /**
     * Six hours in ms: 6 * 3600 * 1000 = 21600000, which fits in an int.
     */
    public static final int LEFT_TIME_DIF = 6 * 3600 * 1000;// 6h
    public static final int LUCKY_LIGHT = 1;
}
