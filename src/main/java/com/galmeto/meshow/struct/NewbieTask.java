package com.galmeto.meshow.struct;

/**
 * Only the taskStatus codes listed below are recognised: 0 to 3.
 */
public class NewbieTask {
    public int taskId;
    public int taskStatus; //0 未做、1已做未提交、2 通过 、3被否决
}
