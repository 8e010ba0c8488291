package com.galmeto.kkalphavideo;

public final class BuildConfig {
}
