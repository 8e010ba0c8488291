/*
 * Models one gift as Gson parses it from JSON, where giftId, giftName, sendPrice and
 * medalUrlAndroid map onto fields, and derives the URLs and checks that sending needs. Two packed
 * ints drive most of the logic. The low four bits of newPlayType pick the URL scheme in getPlayUrl
 * and getSvgaMusicUrl. The low byte of giftConfigType gives the gift kind that the is...Gift
 * methods test, and the next byte is read only for the rank flag. The URL builders take their
 * parts from the GiftDataManager singleton, and the balance checks read the current money from
 * CommonSetting. equals compares the id alone, while compareTo orders by price.
 */
package com.galmeto.kkcommon.room.gift;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.galmeto.kkbasiclib.callbacks.Callback1;
import com.galmeto.kkcommon.CommonSetting;
import com.galmeto.kkcommon.R;
import com.galmeto.kkcommon.util.DownloadAndZipManager;
import com.galmeto.kkcommon.util.KKDialog;
import com.galmeto.kkcommon.util.ResourceUtil;
import com.galmeto.kkcommon.util.Util;

import java.io.Serializable;

@Keep
public class Gift implements Comparable<Gift>, Cloneable, Serializable {

    private static final long serialVersionUID = 7L;

    public static final int GIFT_REDPACKET_DEFAULT_ID = 1;
    public static final int BELONG_QQ = 1;
    public static final int BELONG_RICH_LV11 = 4;
    public static final int BELONG_PRETTY_5 = 5;
    public static final int BELONG_PRETTY_4 = 6;
    public static final int BELONG_ELSE = 7;

    private static final int TYPE_DIAMOND = 1;
    private static final int TYPE_MULTISTAGE = 2;
    private static final int TYPE_RICH = 3;
    public static final int TYPE_RANK = 4;
    private static final int TYPE_SVGA = 5;
    private static final int TYPE_NOMAL = 6;
    private static final int TYPE_GAME = 7;
    private static final int TYPE_BIG_EVENT = 8;
    private static final int TYPE_COMPETITIVE_INTERACTION = 9;
    public static final int TYPE_PROBABILITY = 10;
    private static final int TYPE_MIX_GIFT = 11;
    private static final int TYPE_PASSWORD_GIFT = 14;
    private static final int TYPE_SHOP_GIFT = 17;
    private static final int TYPE_LEFT_TIME_GIFT = 18;
    private static final int TYPE_AUDIO_GIFT = 29;
    private static final int TYPE_H5_GIFT = 30;

    /**
     * Collects eleven config-type codes; TYPE_DIAMOND, TYPE_MULTISTAGE, TYPE_RICH, TYPE_SVGA and
     * TYPE_NOMAL are not in the array.
     */
    public static final Integer[] TYPE_ALL = new Integer[]{TYPE_RANK, TYPE_GAME, TYPE_BIG_EVENT,
            TYPE_COMPETITIVE_INTERACTION, TYPE_PROBABILITY, TYPE_MIX_GIFT, TYPE_PASSWORD_GIFT,
            TYPE_SHOP_GIFT, TYPE_LEFT_TIME_GIFT, TYPE_AUDIO_GIFT, TYPE_H5_GIFT};

    private int goldCoinFlag; // 金银币赠送标志
    @SerializedName("giftId")
    protected int id; // 礼物标识
    @SerializedName("giftName")
    protected String name; // 礼物名字
    protected String unit; // 礼物单位

    @SerializedName("sendPrice")
    private long price; // 礼钻
    private int luxury;
    /**
     * Only the low four bits choose the URL scheme, but getLuxury shifts the whole value left by
     * four.
     */
    public int newPlayType;
    private int icon;
    public int svgShowType; //svga播放类型
    private int richLevel;
    private int officialtop;
    private String message; // 轮播消息
    private String notice; // 背包消息
    private long version; // 礼物版本
    private String versionKey;
    /**
     * Starts at -1 instead of the int default of 0 and keeps that value until setIsForbidden or
     * deserialization supplies another.
     */
    private int isForbidden = -1;
    private int[] multiLevel; // 多级礼物的档位设置
    public String giftIcon; // 非网络礼物的图标
    @SerializedName("medalUrlAndroid")
    public String otherPlatformGiftUrl; // 其他平台礼物url
    private boolean isLight = false; // 送礼列表点亮状态
    /**
     * Packed kind code: the low byte is the gift kind, and bits 8 to 15 hold the rank value that
     * isRankGift reads.
     */
    private int giftConfigType = 0;
    public int invideo; // 是否显示在私密直播里 0：不显示 1：显示
    private GiftBannerInfo giftBannerInfo;
    private String giftMessage = "";
    private int categoryType;

    @Override
    protected Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    /**
     * Copies id, price, luxury, icon and officialtop unconditionally, but keeps the current name
     * and unit when the source's are null or empty. Every other field, such as version, multiLevel
     * or giftConfigType, is left as it was, and a null source changes nothing.
     */
    public void merge(Gift gift) {
        if (gift != null) {
            this.id = gift.getId();
            if (!TextUtils.isEmpty(gift.getName())) {
                this.name = gift.getName();
            }
            this.price = gift.getPrice();
            if (!TextUtils.isEmpty(gift.getUnit())) {
                this.unit = gift.getUnit();
            }
            this.luxury = gift.luxury;
            this.icon = gift.getIcon();
            this.officialtop = gift.getOfficialtop();
        }
    }

    /**
     * Compares ids only, so gifts with different names or prices are equal when their ids match;
     * GiftCategory.addGift's contains check therefore treats them as duplicates.
     */
    public boolean equals(Object o) {
        return o != null && o instanceof Gift && ((Gift) o).getId() == id;
    }

    public String toString() {
        return "Gift[id=" + id + ",name=" + name + "]";
    }

    public long getPrice() {
        return price;
    }

    /**
     * Packs newPlayType into the bits above the low four. For example, newPlayType 2 and luxury 6
     * give 0x26 = 38. merge copies the raw luxury value, not this packed one.
     */
    public int getLuxury() {
        return newPlayType << 4 | luxury;
    }

    public int getIcon() {
        return icon;
    }

    public int getOfficialtop() {
        return officialtop;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public int getRichLevel() {
        return richLevel;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getUnit() {
        return unit;
    }

    public void setPrice(long price) {
        this.price = price;
    }

    public void setLuxury(int n) {
        this.luxury = n;
    }

    public void setIcon(int n) {
        this.icon = n;
    }

    public void setRichLevel(int n) {
        this.richLevel = n;
    }

    public void setNotice(String n) {
        this.notice = n;
    }

    public int getIsForbidden() {
        return isForbidden;
    }

    public void setIsForbidden(int n) {
        this.isForbidden = n;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String n) {
        this.message = n;
    }

    public String getNotice() {
        return notice;
    }

    public void setVersion(long v) {
        version = v;
    }

    public long getVersion() {
        return version;
    }

    public String getVersionKey() {
        return versionKey;
    }

    public void setVersionKey(String versionKey) {
        this.versionKey = versionKey;
    }

    public void setOfficialtop(int n) {
        officialtop = n;
    }

    /**
     * Returns true when the send must stop because the balance is short, and false when it may go
     * ahead; H5 gifts always pass. When some gifts are affordable, a dialog offers them and its
     * first button passes the count to callback. For example, money 250, price 100 and total 5
     * give 500 > 250, so canSendCount is 2 and callback.accept(2) runs on tap. When not even one
     * is affordable, a toast is shown instead.
     */
    public boolean checkMoneyEnough(Context context, int total, Callback1<Integer> callback) {
        if (isUnMoneyCheckGift()) {
            return false;
        }
        // price is a long, so price * total is computed in long arithmetic.
        if (CommonSetting.getInstance().getMoney() < price * total) {
            // Integer division rounds down, so a gift the balance covers only in part is not
            // counted.
            int canSendCount = (int) (CommonSetting.getInstance().getMoney() / price);
            if (canSendCount > 0) {
                //确认是否发送一定数量的礼物
                String giftCount = canSendCount + unit;
                String title = ResourceUtil.getFormattedString(R.string.kk_gift_tips_send, giftCount + "\"" + name + "\"");
                String leftButtonText = ResourceUtil.getFormattedString(R.string.kk_gift_send_much, giftCount);
                new KKDialog.Builder(context)
                        .setSubMessage(title)
                        .setFirstButtonListener(leftButtonText, dialog -> {
                            callback.accept(canSendCount);
                        })
                        .create2()
                        .show();
            } else {
                Util.showShortToastRes(R.string.kk_gift_money_short);
            }
            return true;
        }
        return false;

    }

    /**
     * True only for probability gifts, whose low config byte is 10.
     */
    public boolean isNoGroupSend() {
        if (isProbabilityGift()) {
            return true;
        }
        return false;
    }

    /**
     * Same shortfall test without the partial-send offer. It toasts and returns true when total *
     * price is more than the balance. For example, money 300, price 100 and total 3 give
     * deltaMoney 0, so it returns false.
     */
    public boolean checkMoneyEnough(Context context, int total) {
        if (isUnMoneyCheckGift()) {
            return false;
        }
        long deltaMoney = total * price - CommonSetting.getInstance().getMoney();
        if (deltaMoney > 0) {
            Util.showShortToastRes(R.string.kk_gift_money_short);
            return true;
        }
        return false;
    }

    /**
     * Returns the index of the first threshold in multiLevel that is at least level, or the last
     * index when level is above them all, and -1 for a gift that is not a level gift. With {10,
     * 50, 100}, level 10 gives 0, level 30 gives 1 and level 200 gives 2. The scan follows stored
     * order, so the order of the array decides which index wins.
     */
    public int checkLevel(int level) {
        if (isLevelGift()) {
            for (int i = 0; i < multiLevel.length; i++) {
                if (level <= multiLevel[i]) {
                    return i;
                }
            }
            return multiLevel.length - 1;
        }
        return -1;
    }

    public boolean isLevelGift() {
        return multiLevel != null && multiLevel.length > 0;
    }

    /**
     * A negative id returns otherPlatformGiftUrl unchanged. Otherwise the low nibble of
     * newPlayType chooses the URL shape, and params[0], when present, is a level that only level
     * gifts of play type 1 or 2 use.
     */
    public String getPlayUrl(int... params) {
        if (id < 0) {
            return otherPlatformGiftUrl;
        }

        switch (newPlayType & 0xF) {
            case 1:
            case 2:
                // Example: id 12, multiLevel {10, 50, 100} and params[0] 30 give tempLevel 1, so
                // the path part is 12_1 and the query ends with &level=1. A tempLevel of 0 drops
                // the underscore suffix but still appends &level=0.
                if (isLevelGift() && params != null && params.length > 0) {
                    int tempLevel = checkLevel(params[0]);
                    return GiftDataManager.getInstance().getHotGiftUrl() + id +
                            (tempLevel > 0 ? "_" + tempLevel : "")
                            + GiftDataManager.getInstance().getEventIconUrl() + "?v=" + version
                            + "&level=" + tempLevel;
                }
                return GiftDataManager.getInstance().getHotGiftUrl() + id
                        + GiftDataManager.getInstance().getEventIconUrl() + "?v=" + version;
            // Play types 3 through 6 all build the same URL from the activity and package parts
            // around the id and version.
            case 3:
            case 4:
                return GiftDataManager.getInstance().getActivityGiftUrl() + id
                        + GiftDataManager.getInstance().getPackageGiftUrl() + "?v=" + version;
            case 5:
                return GiftDataManager.getInstance().getActivityGiftUrl() + id
                        + GiftDataManager.getInstance().getPackageGiftUrl() + "?v=" + version;
            case 6:
                return GiftDataManager.getInstance().getActivityGiftUrl()
                        + id + GiftDataManager.getInstance().getPackageGiftUrl() + "?v=" + version;
            case 15:
            case 0:
            // Play types 0 and 15, and any value not listed, depend on luxury here: 6 gives the
            // local APNG file path, any other positive value gives the marker string
            // notSupportGift, and 0 or less gives null.
            default: {
                if (luxury == 6) {
                    // A new Gift with only id and luxury set is enough, because getAPNGPath reads
                    // just those two fields through getApngUrl.
                    Gift gift = new Gift();
                    gift.setId(id);
                    gift.setLuxury(luxury);
                    return gift.getAPNGPath();
                }
                String ret = null;
                if (luxury > 0) {
                    ret = "notSupportGift";
                }
                return ret;
            }
        }
    }

    /**
     * Only svgShowType 1 builds a URL, and every other value returns null. A built string that
     * does not start with http is also returned as null.
     */
    public String getSvgUrl() {
        String svgUrl = null;
        int resType = 2;
        if (svgShowType == 1) {
            resType = 1;
        }
        if (resType == 1) {
            svgUrl = GiftDataManager.getInstance().getRichGiftUrl() + id
                    + GiftDataManager.getInstance().getLiveGiftUrl();
        } else if (resType == 2) {
            svgUrl = null;
        }
        if (svgUrl != null && svgUrl.startsWith("http")) {
            return svgUrl;
        }
        return null;
    }

    /**
     * Tests the raw luxury field for 6, not the packed value from getLuxury.
     */
    public String getApngUrl() {
        if (luxury == 6) {
            return GiftDataManager.getInstance().getLockedGiftDesc() + id +
                    GiftDataManager.getInstance().getLimitedGiftUrl();
        } else {
            return null;
        }
    }

    /**
     * Only play types 3 and 4 in the low nibble have a music URL; every other type gets null.
     */
    public String getSvgaMusicUrl() {
        switch (newPlayType & 0xF) {
            case 3:
            case 4:
                return GiftDataManager.getInstance().getPropGiftUrl() + id + GiftDataManager.getInstance().getMainGiftUrl();
            default:
                return null;
        }
    }

    /**
     * The file name is the decimal String.hashCode of the APNG URL, which can start with a minus
     * sign. getAPNGPath uses the same number, so the name and the path always agree.
     */
    public String getAPNGName() {
        String url = getApngUrl();
        if (!TextUtils.isEmpty(url)) {
            return new StringBuffer().append(url.hashCode()).toString().trim();
        } else {
            return null;
        }
    }

    /**
     * Appends the hash straight after the gift directory from DownloadAndZipManager, with no
     * separator added here.
     */
    public String getAPNGPath() {
        String url = getApngUrl();
        if (!TextUtils.isEmpty(url)) {
            return new StringBuffer().append(DownloadAndZipManager.getInstance().getGiftDir())
                    .append(url.hashCode()).toString().trim();
        } else {
            return null;
        }
    }

    public int[] getMultiLevel() {
        return multiLevel;
    }

    public void setMultiLevel(int[] multiLevel) {
        this.multiLevel = multiLevel;
    }

    public boolean isLight() {
        return isLight;
    }

    public void setLight(boolean light) {
        isLight = light;
    }

    /**
     * These kind checks mask giftConfigType to its low byte, so bits 8 and above never change
     * their result.
     */
    public boolean isMixGift() {
        return (giftConfigType & 0xFF) == TYPE_MIX_GIFT;
    }

    /**
     * Reads the second byte instead, so giftConfigType 0x040A (1034) is both a rank gift and a
     * probability gift.
     */
    public boolean isRankGift() {
        return ((giftConfigType >> 8) & 0xFF) == TYPE_RANK;
    }

    public boolean isGameGift() {
        return (giftConfigType & 0xFF) == TYPE_GAME;
    }

    public boolean isBigEventGift() {
        return (giftConfigType & 0xFF) == TYPE_BIG_EVENT;
    }

    public boolean isCompetitiveGift() {
        return (giftConfigType & 0xFF) == TYPE_COMPETITIVE_INTERACTION;
    }

    public boolean isProbabilityGift() {
        return (giftConfigType & 0xFF) == TYPE_PROBABILITY;
    }

    public boolean isUnshowContinueGift() {
        return isBigEventGift() || isCompetitiveGift() || isAudioGift() || isH5Gift();
    }

    public boolean isAudioGift() {
        return (giftConfigType & 0xFF) == TYPE_AUDIO_GIFT;
    }

    public boolean isH5Gift() {
        return (giftConfigType & 0xFF) == TYPE_H5_GIFT;
    }

    /**
     * The H5 kind is the only one that skips both checkMoneyEnough overloads.
     */
    public boolean isUnMoneyCheckGift() {
        return isH5Gift();
    }

    /**
     * Covers the same kinds as isUnshowContinueGift, except that probability takes the place of
     * big event.
     */
    public boolean onlySendOne() {
        return isCompetitiveGift() || isProbabilityGift() || isAudioGift() || isH5Gift();
    }

    /**
     * 是否是密码礼物
     */
    public boolean isPasswordGift() {
        return (giftConfigType & 0xFF) == TYPE_PASSWORD_GIFT;
    }

    public boolean isShopGift() {
        return (giftConfigType & 0xFF) == TYPE_SHOP_GIFT;
    }

    public int getGiftConfigType() {
        return giftConfigType;
    }

    public void setGiftConfigType(int giftConfigType) {
        this.giftConfigType = giftConfigType;
    }

    public boolean isLeftTimeGift() {
        return (giftConfigType & 0xFF) == TYPE_LEFT_TIME_GIFT;
    }

    public GiftBannerInfo getGiftBannerInfo() {
        return giftBannerInfo;
    }

    public void setGiftBannerInfo(GiftBannerInfo giftBannerInfo) {
        this.giftBannerInfo = giftBannerInfo;
    }

    /**
     * Only invideo 1 counts; any other value, including the default 0, gives false.
     */
    public boolean isInVideo() {
        return invideo == 1;
    }

    public String getGiftMessage() {
        return giftMessage;
    }

    public void setGiftMessage(String giftMessage) {
        this.giftMessage = giftMessage;
    }

    public int getCategoryType() {
        return categoryType;
    }

    public void setCategoryType(int categoryType) {
        this.categoryType = categoryType;
    }

    public String getOtherPlatformGiftUrl() {
        return otherPlatformGiftUrl;
    }

    public void setOtherPlatformGiftUrl(String otherPlatformGiftUrl) {
        this.otherPlatformGiftUrl = otherPlatformGiftUrl;
    }

    public int getGoldCoinFlag() {
        return goldCoinFlag;
    }

    public void setGoldCoinFlag(int goldCoinFlag) {
        this.goldCoinFlag = goldCoinFlag;
    }


    @Override
    public int compareTo(Gift o) {
        // Orders by ascending price; equal prices compare as 0.
        return Long.compare(price, o.getPrice());
    }
}
