/*
 * Shared fallback whose invoke always returns null. mapOrElse substitutes it when no fallback is
 * supplied.
 */
package com.galmeto.basic.util;

import com.galmeto.kkbasiclib.callbacks.TCallback0;

public final class NullCallback0 implements TCallback0 {
    public static final NullCallback0 instance= new NullCallback0();

    private NullCallback0(){
    }

    @Override
    public final Object invoke() {
        return null;
    }
}
