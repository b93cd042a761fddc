// Stand-in for the MSA device identifier service (com.bun.miitmdid, the OAID library): the entry
// that loads its native part. Nothing to load here.
package com.bun.miitmdid.core;

import android.content.Context;

public class JLibrary {
    public static void InitEntry(Context context) {
    }
}
