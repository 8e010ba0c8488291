package com.galmeto.meshow.room;

public final class BuildConfig {
}
