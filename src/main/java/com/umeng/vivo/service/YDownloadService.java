/*
 * The app's download service: DownloadServiceProxy starts and binds it and casts the binder it
 * returns to DownloadBinder.
 */
package com.umeng.vivo.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import app.download.binder.DownloadBinder;

/**
 * Download service: its binder serves the download notification and control calls.
 */
public class YDownloadService extends Service {

    public DownloadBinder binder = new DownloadBinder();

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
