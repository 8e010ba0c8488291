package com.galmeto.kkcommon.room;

/**
 * What the room's main view may call on its fragments.
 */
public interface IMain2FragAction {
}
