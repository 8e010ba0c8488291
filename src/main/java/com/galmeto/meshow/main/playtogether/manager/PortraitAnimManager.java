/*
 * Implements AnimManager and adds no fields or methods of its own.
 */
package com.galmeto.meshow.main.playtogether.manager;

public class PortraitAnimManager implements AnimManager {
}
