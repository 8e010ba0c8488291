/*
 * Declares an empty class that has no fields or methods.
 */
package com.galmeto.kkcommon.aliyun;

public class AliyunConst {
}
