package com.galmeto.basic.ws;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
}
