package com.galmeto.kkbasedb;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class R {

    private R() {}

    public static final class string {

        private string() {}
    }
}
