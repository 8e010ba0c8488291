package com.galmeto.kkcommon.struct;

/**
 * Holds one room activity entry as plain data with no behaviour.
 */
public class RoomActionGameInfo {
    public long actionId;
    public String actionName; // 活动名称
    public String actionImage; // 金币玩法跳转界面大图浮层
    public String actionIcon; //  房间icon地址
    public String actionUrl; // 活动玩法跳转界面
    /**
     * The comment gives 2 for both cases, so a pop-up cannot be told apart by this value alone.
     */
    public int actionType; // 主播使用1，用户使用2  房间内使用的游戏活动传 2（用户使用），弹窗内的使用 2（主播）
    /**
     * State 1, 2 or 3; which value to send depends on where it is shown, as the comment describes.
     */
    public int actionState; // 活动状态 1未开始，2进行中，3结束    房间内显示icon状态传   2（进行中）  弹框显示按钮状态中状态传 3
    public String actionTitle; // n秒后开始
    public String actionDesc; // 开播后抽奖
}
