package com.galmeto.kkcommon;

public final class BuildConfig {
}
