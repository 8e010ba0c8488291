package com.galmeto.meshow.goldtask;

/**
 * 页面model基类.
 */
public abstract class BasePageModel {

}
