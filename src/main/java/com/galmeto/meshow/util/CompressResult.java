/*
 * Carries the outcome of ImageUtil.compress; status starts as FAILED, and path stays null unless
 * compress reaches SUCCESS.
 */
package com.galmeto.meshow.util;

/**
 * The outcome of ImageUtil.compress: its status and, on success, the compressed file.
 */
public class CompressResult {

    public CompressStatus status = CompressStatus.FAILED;
    public String path;
}
