package com.galmeto.kkcommon.widget;

/**
 * The app's usual load-more footer for BaseQuickAdapter lists.
 */
public class NormalLoadMoreView extends CustomLoadMoreView {
}
