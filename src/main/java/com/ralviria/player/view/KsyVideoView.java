/*
 * Specialises KsyBasePlayer with KsyPlsyerController as its controller type. The three
 * constructors pass straight to the base class, and the only override supplies the layout resource
 * id through getLayoutID.
 */
package com.ralviria.player.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.ralviria.player.base.KsyBasePlayer;
import com.ralviria.player.controller.KsyPlsyerController;
import com.ls.huli.gangtiezhuzhu.R;

/**
 * ksy 视频播放器: the KsyBasePlayer used by the video pages, with KsyPlsyerController as its
 * controller.
 */
public class KsyVideoView extends KsyBasePlayer<KsyPlsyerController> {

    public KsyVideoView(@NonNull Context context) {
        super(context);
    }

    /**
     * Used when the view is inflated from XML; the plain Context constructor serves creation in
     * code.
     */
    public KsyVideoView(@NonNull Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public KsyVideoView(@NonNull Context context, @Nullable AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    @Override
    public int getLayoutID() {
        return R.layout.view_ksy_video_layout;
    }
}
