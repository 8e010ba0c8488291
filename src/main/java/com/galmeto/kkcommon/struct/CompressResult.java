/*
 * Reports the outcome of an image compression as one of four states.
 */
package com.galmeto.kkcommon.struct;

public class CompressResult {
    public enum COMPRESS_STATE {
        FAILED,//压缩失败
        INVALID_FILE,//无效图片
        OUT_OF_MEMORY,//内存不足
        SUCCESS //压缩成功
    }
    public COMPRESS_STATE state;

    /**
     * Defaults to FAILED, so a result that is never updated reads as a failure.
     */
    public CompressResult() {
        state = COMPRESS_STATE.FAILED;
    }
}
