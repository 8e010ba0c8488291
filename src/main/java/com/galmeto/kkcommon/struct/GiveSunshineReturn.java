/*
 * Return type for giving sunshine; it declares no fields.
 */
package com.galmeto.kkcommon.struct;

public class GiveSunshineReturn { // 送阳光返回数据
}
