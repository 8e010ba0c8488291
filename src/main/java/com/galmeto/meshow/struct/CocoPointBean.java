package com.galmeto.meshow.struct;

import androidx.annotation.Keep;

/**
 * The answer of its request; nothing in the app reads its fields.
 */
@Keep
public class CocoPointBean {
}
