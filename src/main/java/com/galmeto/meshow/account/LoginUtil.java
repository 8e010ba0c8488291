/*
 * Declares an empty public class with no fields or methods.
 */
package com.galmeto.meshow.account;

public class LoginUtil {
}
