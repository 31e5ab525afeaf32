/*
 * Stand-in for the GDT ad SDK (com.qq.e): the SDK's start. Written from the project's callers.
 */
package com.qq.e.comm.managers;

import android.content.Context;

/**
 * Nothing to start: the stand-in ads need no set-up.
 */
public class GDTADManager {

    private static final GDTADManager INSTANCE = new GDTADManager();

    private GDTADManager() {
    }

    public static GDTADManager getInstance() {
        return INSTANCE;
    }

    public boolean initWith(Context context, String appId) {
        return true;
    }
}
