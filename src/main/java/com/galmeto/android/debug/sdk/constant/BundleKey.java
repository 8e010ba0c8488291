package com.galmeto.android.debug.sdk.constant;

/**
 * Bundle key常量
 */
public interface BundleKey {
}
