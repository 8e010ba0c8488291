package com.galmeto.kkcommon.util;

/**
 * String utility class.
 */
public class CharUtils {
}
