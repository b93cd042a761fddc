// Stand-in for the MSA device identifier service (com.bun.miitmdid, the OAID library). This device
// has no OAID: InitSdk answers at once through the listener with isSupport false and a supplier
// whose OAID is empty, and returns the library's "device not supported" code.
package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.miitmdid.supplier.IdSupplier;

public class MdidSdkHelper {

    /** the library's "device not supported" result code */
    public static final int INIT_ERROR_DEVICE_NOSUPPORT = 1008612;

    public static int InitSdk(Context context, boolean isGetAll, IIdentifierListener listener) {
        System.out.println("[miitmdid] OAID asked for: this device has none");
        if (listener != null) {
            listener.OnSupport(false, new IdSupplier() {
                @Override
                public String getOAID() {
                    return "";
                }

                @Override
                public void shutDown() {
                }
            });
        }
        return INIT_ERROR_DEVICE_NOSUPPORT;
    }
}
