package com.galmeto.kkbasiclib;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
}
