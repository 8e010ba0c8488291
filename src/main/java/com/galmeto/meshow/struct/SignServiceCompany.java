/*
 * Single public boolean signResult, kept by @Keep; defaults to false.
 */
package com.galmeto.meshow.struct;

import androidx.annotation.Keep;

@Keep
public class SignServiceCompany {
    public boolean signResult;
}
