/*
 * The room screen exposes only isFinishing to its popups.
 */
package com.galmeto.meshow.widget;

/**
 * The room screen as its popups see it: a popup shows itself only while the room is not closing.
 */
public interface ChatRoomView {

    boolean isFinishing();
}
