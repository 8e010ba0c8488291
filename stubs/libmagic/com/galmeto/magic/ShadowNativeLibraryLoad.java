package com.galmeto.magic;

import android.content.Context;

import com.galmeto.kkcommon.KKCommon;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Part of the libmagic.so stand-in (see ShadowMagic): under Robolectric there is no native
 * library to load, since ShadowMagic answers Magic's native methods, so KKCommon's loading step
 * loads nothing; the rest of KKCommon runs as written.
 */
@Implements(KKCommon.class)
public class ShadowNativeLibraryLoad {

    @Implementation
    protected static void loadNativeLibrary(Context context) {
    }
}
