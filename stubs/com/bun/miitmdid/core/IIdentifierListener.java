// Stand-in for the MSA device identifier service (com.bun.miitmdid, the OAID library): its listener
// interface. See MdidSdkHelper.
package com.bun.miitmdid.core;

import com.bun.miitmdid.supplier.IdSupplier;

public interface IIdentifierListener {
    void OnSupport(boolean isSupport, IdSupplier supplier);
}
