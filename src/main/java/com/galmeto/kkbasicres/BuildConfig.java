package com.galmeto.kkbasicres;

public final class BuildConfig {
}
