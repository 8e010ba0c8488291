package com.galmeto.statistics;

public final class BuildConfig {
}
