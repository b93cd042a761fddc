// Stand-in for the MSA device identifier service (com.bun.miitmdid, the OAID library): the
// identifier supplier handed to IIdentifierListener.OnSupport.
package com.bun.miitmdid.supplier;

public interface IdSupplier {
    String getOAID();

    void shutDown();
}
