package com.galmeto.kkcommon.widget.like;

/**
 * 动画接口
 */
public interface IAnimationLayout {
}
