/*
 * Set by ImageUtil.compress; FAILED is also CompressResult's starting status.
 */
package com.galmeto.meshow.util;

/**
 * How a picture compression ended.
 */
public enum CompressStatus {
    FAILED,
    INVALID_FILE,
    OUT_OF_MEMORY,
    SUCCESS
}
