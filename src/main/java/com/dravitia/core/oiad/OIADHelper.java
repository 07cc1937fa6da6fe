/*
 * Asks the MdidSdkHelper SDK for device identifiers and passes them on as text. getDeviceIds
 * starts the SDK with this object as the listener and logs the code it returns. The SDK later
 * calls OnSupport, which puts the support flag, OAID, VAID and AAID on one line each and hands the
 * string to the AppIdsUpdater given at construction.
 */
package com.dravitia.core.oiad;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.Log;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

public class OIADHelper implements IIdentifierListener {

    public interface AppIdsUpdater {
        void OnIdsAvalid(@NonNull String ids);
    }

    private AppIdsUpdater _listener;

    public OIADHelper(final AppIdsUpdater callback) {
        _listener = callback;
    }

    public void getDeviceIds(Context cxt) {
        long timeStart = System.currentTimeMillis();
        int errCode = CallFromReflect(cxt);
        long timeEnd = System.currentTimeMillis();

        Log.d(getClass().getSimpleName(), "return value: " + String.valueOf(errCode));
    }

    private int CallFromReflect(Context cxt) {
        return MdidSdkHelper.InitSdk(cxt, true, this);
    }

    @Override
    public void OnSupport(boolean isSupport, IdSupplier supplier) {
        // Nothing is reported when the SDK supplies no IdSupplier.
        if (supplier == null) {
            return;
        }
        String oaid = supplier.getOAID();
        String vaid = supplier.getVAID();
        String aaid = supplier.getAAID();
        String message = "support: " + (isSupport ? "true" : "false") + "\n";
        message += "OAID: " + oaid + "\n";
        message += "VAID: " + vaid + "\n";
        message += "AAID: " + aaid + "\n";
        // With a null callback the result is simply dropped.
        if (_listener != null) _listener.OnIdsAvalid(message);
    }
}
