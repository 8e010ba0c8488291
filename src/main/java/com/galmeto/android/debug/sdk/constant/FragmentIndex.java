package com.galmeto.android.debug.sdk.constant;

/**
 * 调试Fragment的位置
 */
public interface FragmentIndex {
}
