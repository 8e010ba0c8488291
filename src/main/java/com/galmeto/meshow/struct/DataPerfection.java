/*
 * Wraps one integer value, dataPerfection, as a serializable object.
 */
package com.galmeto.meshow.struct;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class DataPerfection implements Serializable {
    public int dataPerfection;
}
