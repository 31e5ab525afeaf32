/*
 * Stand-in for the GDT ad SDK (com.qq.e): SDK-wide settings. Written from the project's callers.
 */
package com.qq.e.comm.managers.setting;

/**
 * The channel is taken and not used by the stand-in.
 */
public final class GlobalSetting {

    private GlobalSetting() {
    }

    public static void setChannel(int channel) {
    }
}
