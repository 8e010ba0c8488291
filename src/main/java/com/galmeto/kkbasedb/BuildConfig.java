package com.galmeto.kkbasedb;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
}
