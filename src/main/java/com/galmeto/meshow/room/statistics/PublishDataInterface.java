/*
 * Marker interface that declares no methods.
 */
package com.galmeto.meshow.room.statistics;

public interface PublishDataInterface {

}
