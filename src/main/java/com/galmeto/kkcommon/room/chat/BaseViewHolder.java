/*
 * Empty base class; ViewHolder in this package extends it.
 */
package com.galmeto.kkcommon.room.chat;

public class BaseViewHolder {
}
