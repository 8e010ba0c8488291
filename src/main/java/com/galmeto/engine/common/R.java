package com.galmeto.engine.common;

public final class R {
    private R() {}
}
