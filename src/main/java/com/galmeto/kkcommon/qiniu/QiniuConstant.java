/*
 * Declares an empty class with no fields or methods.
 */
package com.galmeto.kkcommon.qiniu;

public class QiniuConstant {
}
