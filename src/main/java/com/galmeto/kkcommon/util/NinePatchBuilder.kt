/*
 * Declares an empty class with no members or behaviour.
 */
package com.galmeto.kkcommon.util

class NinePatchBuilder
