/*
 * Binds each VideoMedia of an anchor to a small cell that shows only its cover, loaded through the
 * shared ImageLoader. Unlike the full grid adapter, it sets no text and no tag, so a click handler
 * cannot read the item from the view.
 */
package com.io.faceapp.user.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.io.faceapp.video.entity.VideoMedia;
import com.ls.huli.gangtiezhuzhu.R;

import app.util.helper.ImageLoader;

import java.util.List;

/**
 * Horizontal strip of an anchor's media covers (AnchorUserView).
 */
public class AnchorMiniMediaAdapter extends BaseQuickAdapter<VideoMedia, BaseViewHolder> {

    public AnchorMiniMediaAdapter(List<VideoMedia> data) {
        super(R.layout.item_recyler_anchor_mini_media, data);
    }

    @Override
    public void convert(BaseViewHolder helper, VideoMedia item) {
        ImageView cover = helper.getView(R.id.item_ic_cover);
        ImageLoader.getInstance().loadCover(cover, item.getCover_url());
    }
}
