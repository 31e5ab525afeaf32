/*
 * Stand-in for the MSA OAID SDK (com.bun.miitmdid.core): starts the id lookup. Written from the
 * project's callers.
 */
package com.bun.miitmdid.core;

import android.content.Context;
import android.provider.Settings;

import com.bun.supplier.IIdentifierListener;
import com.bun.supplier.IdSupplier;

import java.nio.charset.Charset;
import java.util.UUID;

/**
 * The id is derived from the device's ANDROID_ID (a name-based UUID of it; empty when there is
 * none) and handed to the listener before InitSdk returns 0, the success code.
 */
public final class MdidSdkHelper {

    private MdidSdkHelper() {
    }

    public static int InitSdk(Context context, boolean isLogOn, IIdentifierListener listener) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        final String oaid = androidId == null || androidId.isEmpty()
                ? "" : UUID.nameUUIDFromBytes(androidId.getBytes(Charset.forName("UTF-8"))).toString();
        listener.OnSupport(true, new IdSupplier() {
            @Override
            public String getOAID() {
                return oaid;
            }
        });
        return 0;
    }
}
