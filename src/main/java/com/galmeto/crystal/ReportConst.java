package com.galmeto.crystal;

/**
 * 上报常量
 */

public class ReportConst {

    /**
     * 监控事件类型
     */
    public static class EventType {
    }

    /**
     * 流量类型
     */
    public static class FlowType {
    }

    /**
     * 网络类型
     */
    public static class NetworkType {
    }

    /**
     * 上报子项类型
     */
    public static class Item {
    }
}
