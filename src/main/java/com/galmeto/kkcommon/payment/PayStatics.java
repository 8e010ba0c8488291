/*
 * Declares an empty class with no fields or methods of its own.
 */
package com.galmeto.kkcommon.payment;

public class PayStatics {
}
