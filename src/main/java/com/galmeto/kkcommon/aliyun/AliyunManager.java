/*
 * Declares an empty class that has no fields or methods yet.
 */
package com.galmeto.kkcommon.aliyun;

public class AliyunManager {
}
