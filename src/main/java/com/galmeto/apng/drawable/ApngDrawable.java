package com.galmeto.apng.drawable;

import android.graphics.drawable.AnimationDrawable;

/**
 * An animated (APNG) emoticon shown as a sequence of frames; start/stop come from
 * AnimationDrawable.
 */
public class ApngDrawable extends AnimationDrawable {
}
