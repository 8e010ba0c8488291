// Stand-in for the MSA OAID SDK (com.bun.miitmdid), not served here.
package com.bun.miitmdid.interfaces;

/** Told the ids when the SDK has them. */
public interface IIdentifierListener {
    void onSupport(IdSupplier supplier);
}
