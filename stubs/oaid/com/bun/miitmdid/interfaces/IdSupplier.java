// Stand-in for the MSA OAID SDK (com.bun.miitmdid), not served here.
package com.bun.miitmdid.interfaces;

/** The device's advertising ids, as the SDK found them. */
public interface IdSupplier {
    boolean isSupported();

    boolean isLimited();

    String getOAID();
}
