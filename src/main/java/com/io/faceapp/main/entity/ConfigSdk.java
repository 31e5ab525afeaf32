/*
 * Holds the SDK keys um_id, byte_app_id and byte_app_name as strings with plain getters and
 * setters; nothing here validates them, so a key that is never set is simply null.
 */
package com.io.faceapp.main.entity;

/**
 * Local SDK keys (Umeng, bytedance ads).
 */
public class ConfigSdk {

    public String um_id;
    public String byte_app_id;
    public String byte_app_name;

    public String getUm_id() {
        return um_id;
    }

    public String getByte_app_id() {
        return byte_app_id;
    }

    public String getByte_app_name() {
        return byte_app_name;
    }

    public void setUm_id(String um_id) {
        this.um_id = um_id;
    }

    public void setByte_app_id(String byte_app_id) {
        this.byte_app_id = byte_app_id;
    }

    public void setByte_app_name(String byte_app_name) {
        this.byte_app_name = byte_app_name;
    }
}
