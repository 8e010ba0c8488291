/*
 * Declares an empty account class with no fields or methods.
 */
package com.galmeto.meshow.account;

public class UserLoginAccount {}
