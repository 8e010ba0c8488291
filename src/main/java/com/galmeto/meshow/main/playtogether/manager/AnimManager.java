/*
 * Interface with no members, used as the common type of PortraitAnimManager and WaveAnimManager.
 */
package com.galmeto.meshow.main.playtogether.manager;

public interface AnimManager {
}
