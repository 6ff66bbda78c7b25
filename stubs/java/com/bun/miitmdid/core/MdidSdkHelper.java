// Stand-in for the MSA device-id SDK (a device-id service, not served here): answers at once that
// this device supports no advertising id.
package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.miitmdid.interfaces.IdSupplier;

public class MdidSdkHelper {

    public interface IIdentifierListener {
        void onSupport(boolean support, IdSupplier supplier);
    }

    public static int InitSdk(Context context, boolean log, IIdentifierListener listener) {
        listener.onSupport(false, new IdSupplier() {
            @Override
            public boolean isSupported() {
                return false;
            }

            @Override
            public String getOAID() {
                return "";
            }
        });
        return 0;
    }
}
