// Stand-in for the MSA OAID SDK (com.bun.miitmdid.core): this device has no id provider, so the
// SDK reports no support with empty ids, at once. Each listener it was given is kept in `listeners`.
package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MdidSdkHelper {
    // The SDK's return code for a device it does not support.
    private static final int INIT_ERROR_DEVICE_NOSUPPORT = 1008612;

    public static final List<IIdentifierListener> listeners = Collections.synchronizedList(new ArrayList<IIdentifierListener>());
    /** Only test code sets this false, to play an SDK that never answers (the callers' timeout). */
    public static boolean answers = true;

    public static int InitSdk(Context context, boolean isSetDebug, IIdentifierListener listener) {
        listeners.add(listener);
        if (answers) {
            listener.OnSupport(false, new IdSupplier() {
                @Override
                public String getOAID() {
                    return "";
                }

                @Override
                public String getVAID() {
                    return "";
                }

                @Override
                public String getAAID() {
                    return "";
                }
            });
        }
        return INIT_ERROR_DEVICE_NOSUPPORT;
    }
}
