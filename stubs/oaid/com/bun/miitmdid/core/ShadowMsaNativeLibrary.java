// Stand-in for the MSA OAID SDK's native library libmsaoaidsec.so (com.bun.miitmdid), not served
// here: under Robolectric the class that loads it, OAidHelper, runs instrumented, where
// System.loadLibrary loads nothing; MdidSdkHelper's stand-in answers the rest (not supported).
package com.bun.miitmdid.core;

import com.galmeto.meshow.util.OAidHelper;

import org.robolectric.annotation.Implements;

@Implements(OAidHelper.class)
public class ShadowMsaNativeLibrary {
}
