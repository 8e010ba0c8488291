/*
 * Serializable pair of a payment mode code and its display name.
 */
package com.galmeto.meshow.struct;

import androidx.annotation.Keep;

import java.io.Serializable;

/**
 * A payment way that an appeal can name.
 */
@Keep
public class AppealModeConf implements Serializable {

    public int paymentMode;
    public String paymentName;

    /**
     * Sets both fields; there is no no-argument constructor.
     */
    public AppealModeConf(int paymentMode, String paymentName) {
        this.paymentMode = paymentMode;
        this.paymentName = paymentName;
    }

    /** The picker lists a payment way by this text. */
    @Override
    public String toString() {
        return paymentName;
    }
}
