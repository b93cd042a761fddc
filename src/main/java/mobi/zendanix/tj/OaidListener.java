/*
 * Starts the MSA identifier SDK with this object as its listener and passes the OAID it reports to
 * an OaidCallback.
 */
package mobi.zendanix.tj;

import android.content.Context;
import android.support.annotation.NonNull;

import com.bun.miitmdid.core.IIdentifierListener;
import com.bun.miitmdid.core.MdidSdk;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.supplier.IdSupplier;

import mobi.zendanix.tj.util.TjLog;

public class OaidListener implements IIdentifierListener {
    private OaidCallback callback;

    public OaidListener(OaidCallback callback) {
        this.callback = callback;
    }

    /**
     * The int status from InitSdk is only logged; a non-zero or failing code does not stop the
     * later OnSupport call.
     */
    public void init(Context cxt) {
        // 使用接口中开放的方法初始化
        int nres = initHelper(cxt);

        String msg = "nres return value: " + String.valueOf(nres);
        TjLog.logDebug(msg);
    }

    private int initHelper(Context cxt) {
        return MdidSdkHelper.InitSdk(cxt, true, this);
    }

    private int initSdkDirect(Context cxt) {
        MdidSdk sdk = new MdidSdk();
        return sdk.InitSdk(cxt, this);
    }

    @Override
    public void OnSupport(boolean isSupport, IdSupplier _supplier) {
        String TAG = "OnSupport：";
        TjLog.logDebug(TAG + "isSupport=" + isSupport + ", IdSupplier=" + _supplier);
        if (_supplier != null) {
            String oaid = _supplier.getOAID();
            _supplier.shutDown();
            if (callback != null) {
                callback.onOaid(oaid);
            }
        }
    }

    public interface OaidCallback {
        void onOaid(@NonNull String oaid);
    }
}
