package com.ralviria.player.controller;

import android.content.Context;
import android.support.annotation.NonNull;

import com.ralviria.player.base.KsyBaseController;

/**
 * ksy 默认控制器: a transparent layer over the video; it draws nothing and reacts to no player
 * event (the video page has its own views).
 */
public class KsyPlsyerController extends KsyBaseController {

    public KsyPlsyerController(@NonNull Context context) {
        super(context);
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void onRelease() {
    }

    @Override
    public void onPrepared() {
    }

    @Override
    public void onError(int errorCode, String errorMsg) {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onCompletion() {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPlay() {
    }

    @Override
    public void onSeek() {
    }
}
