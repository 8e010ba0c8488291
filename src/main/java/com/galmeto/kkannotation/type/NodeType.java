/*
 * Destination kinds of a route node; only activities are listed.
 */
package com.galmeto.kkannotation.type;

/**
 * What a route node leads to.
 */
public enum NodeType {
    ACTIVITY
}
