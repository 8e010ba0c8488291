package com.galmeto.crystal;

public final class R {
    private R(){}
}
