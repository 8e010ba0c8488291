/*
 * Declares a member-less interface; implementing it also makes a class Serializable.
 */
package com.galmeto.kkcommon.share;

import java.io.Serializable;

public interface OpenPlatformInterface extends Serializable {
}
