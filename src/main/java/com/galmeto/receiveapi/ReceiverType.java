/*
 * Declares an empty public class with no fields or methods.
 */
package com.galmeto.receiveapi;

public class ReceiverType {
}
