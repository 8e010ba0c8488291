/*
 * Empty class that declares no fields or methods.
 */
package com.galmeto.kkcommon.room.chat;

public class ButtonHolder {
}
