package com.galmeto.crystal;

public final class BuildConfig {
}
