// Stand-in for the MSA device identifier service (com.bun.miitmdid, the OAID library): the
// instance form of MdidSdkHelper.InitSdk, answering the same way (no OAID on this device).
package com.bun.miitmdid.core;

import android.content.Context;

public class MdidSdk {

    public MdidSdk() {
    }

    public int InitSdk(Context context, IIdentifierListener listener) {
        return MdidSdkHelper.InitSdk(context, true, listener);
    }
}
