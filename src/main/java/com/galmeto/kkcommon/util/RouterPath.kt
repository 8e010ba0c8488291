/*
 * Empty object holding no route path constants.
 */
package com.galmeto.kkcommon.util

object RouterPath {
}
