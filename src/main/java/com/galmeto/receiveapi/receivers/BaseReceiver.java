/*
 * Empty abstract class; being abstract, it cannot be instantiated directly.
 */
package com.galmeto.receiveapi.receivers;

public abstract class BaseReceiver {
	
}
