package com.galmeto.android.debug.sdk;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
}
