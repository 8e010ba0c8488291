/*
 * Named zip archive record whose status and version both default to -1.
 */
package com.galmeto.kkcommon.struct;

public class NftZipInfo {
    public String name;
    public String hash;
    public String zipUrl;
    // 解压状态
    public int status = -1;
    public int version = -1;
}
