/*
 * Declares no fields or methods; it is Serializable, so instances can still be written out and
 * read back.
 */
package com.galmeto.meshow.struct;

import java.io.Serializable;

public class Option implements Serializable
{
}
