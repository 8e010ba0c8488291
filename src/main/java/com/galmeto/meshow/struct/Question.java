/*
 * Empty Serializable class; instances carry no fields or behavior.
 */
package com.galmeto.meshow.struct;

import java.io.Serializable;

public class Question implements Serializable {
}
