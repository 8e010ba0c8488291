/*
 * Declares an empty model class with no fields or behaviour.
 */
package com.galmeto.meshow.chatfreely.model;

public class ChatFreelyModel {
}
