/*
 * Groups four string values describing a downloadable app: its file name, its path, an H5 address
 * and a package name. It is a passive holder. Setters store whatever they get, including null, and
 * getters return it unchanged, so any check for a missing path or package name belongs to the
 * caller.
 */
package com.io.faceapp.main.entity;

public class DownloadConfig {

    public String apk_name;
    public String apk_path;
    public String h5_url;
    public String package_name;

    public String getApk_name() {
        return apk_name;
    }

    public String getApk_path() {
        return apk_path;
    }

    public String getH5_url() {
        return h5_url;
    }

    public String getPackage_name() {
        return package_name;
    }

    public void setApk_name(String apk_name) {
        this.apk_name = apk_name;
    }

    public void setApk_path(String apk_path) {
        this.apk_path = apk_path;
    }

    public void setH5_url(String h5_url) {
        this.h5_url = h5_url;
    }

    public void setPackage_name(String package_name) {
        this.package_name = package_name;
    }
}
