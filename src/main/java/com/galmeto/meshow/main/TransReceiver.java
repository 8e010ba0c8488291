/*
 * Keeps a fixed brand string, set in the constructor, that nothing in the class reads.
 */
package com.galmeto.meshow.main;

public class TransReceiver {

    private final String brand;

    public TransReceiver() {
        brand = "Xiaomi";
    }
}
