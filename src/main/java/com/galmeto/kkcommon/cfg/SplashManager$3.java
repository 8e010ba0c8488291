package com.galmeto.kkcommon.cfg;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * Same type token as SplashManager$2, kept as its own class.
 */
class SplashManager$3 extends TypeToken<ArrayList<SplashManager.SplashRoot>> {
            }
