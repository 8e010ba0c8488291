/*
 * Serializable holder for a list of auction qualification image strings.
 */
package com.galmeto.meshow.room.struct;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.List;

@Keep
public class EvidenceBean implements Serializable {
    public List<String> auctionQualificationImages;
}
