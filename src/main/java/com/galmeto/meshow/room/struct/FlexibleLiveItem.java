/*
 * Wraps any payload with a display index for flexible listing pages, and supplies channel codes
 * that the ReleaseConfig flags select. The nested empty classes serve only as type markers, and
 * several of them extend CommonChannelType.
 */
package com.galmeto.meshow.room.struct;

import com.galmeto.kkcommon.cfg.ReleaseConfig;

/**
 * 柔韧的(灵活的，房间显示可任意组合，适配不同需求的)直播项，方便在二级页展示
 * ，app解析协议的展示
 */
public class FlexibleLiveItem {
    private int index;//显示顺序
    /**
     * Untyped payload; readers must cast it back to whatever type setData received.
     */
    private Object data;

    public FlexibleLiveItem() {
    }

    /**
     * 直播code
     */
    public static int getLiveCode() {
        // Release builds get 2433; pre-release builds get 2384 with stat enabled and 2433 without.
        if (!ReleaseConfig.isPreRelease) {
            return 2433;
        }
        return ReleaseConfig.isStatEnabled ? 2384 : 2433;
    }

    /**
     * 热门code
     */
    public static int getHotCode() {
        // Both branches and both flag values give 2122, so the result never varies.
        if (!ReleaseConfig.isPreRelease) {
            return 2122;
        }
        return ReleaseConfig.isStatEnabled ? 2122 : 2122;
    }

    /**
     * 推荐code
     */
    public static int getRecommendCode() {
        // Returns 2117 whatever the flags hold.
        if (!ReleaseConfig.isPreRelease) {
            return 2117; //写预发布的code就行
        }
        return ReleaseConfig.isStatEnabled ? 2117 : 2117;
    }

    /**
     * 购物code
     */
    public static int getBuyCode() {
        // Release builds get 2007; pre-release builds get 1590 with stat enabled, else 4321.
        if (!ReleaseConfig.isPreRelease) {
            return 2007;
        }
        return ReleaseConfig.isStatEnabled ? 1590 : 4321;
    }


    public Object getData() {
        return data;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public static class ChannelType{

    }

    public static class LiveBuyType extends CommonChannelType{

    }

    public static class TrumpType{
        
    }

    public static class HotType extends CommonChannelType {

    }

    public static class RecommendType extends CommonChannelType {

    }

    public static class HomeType {

    }

    public static class CommonChannelType{

    }

    public static class FollowTwoLineType{

    }

    public static class LiveBuyV2Type{

    }

    public static class LiveBuyV2ItemType extends CommonChannelType{

    }

    public static class BangType{

    }

}
