package com.galmeto.kkcommon.cfg;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * Type token carrying the generic ArrayList of SplashRoot, so Gson can keep the element type when
 * deserializing.
 */
class SplashManager$2 extends TypeToken<ArrayList<SplashManager.SplashRoot>> {
            }
