/*
 * Fills a video cell from one VideoMedia: the decoded nickname, a formatted count, the decoded
 * title or a fallback text, and the cover image, all through the shared AppHelper and ImageLoader
 * instances.
 */
package com.io.faceapp.user.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.io.faceapp.video.entity.VideoMedia;
import com.ls.huli.gangtiezhuzhu.R;

import app.util.helper.AppHelper;
import app.util.helper.ImageLoader;

import java.util.List;

/**
 * Grid of one anchor's videos (AnchorMediaActivity); each cell carries its VideoMedia in the item
 * view's tag, which the click handler reads.
 */
public class AnchorMediaAdapter extends BaseQuickAdapter<VideoMedia, BaseViewHolder> {

    public AnchorMediaAdapter(List<VideoMedia> data) {
        super(R.layout.item_recyler_view_video_content, data);
    }

    @Override
    public void convert(BaseViewHolder helper, VideoMedia item) {
        // Set on every bind because cells are recycled; without it a click would read the item the
        // cell showed before.
        helper.itemView.setTag(item);
        // Only the title has a fallback text; the nickname goes through plain urlDecode.
        helper.setText(R.id.item_tv_nickname, AppHelper.getInstance().urlDecode(item.getNickname()))
                .setText(R.id.item_tv_num, AppHelper.getInstance().formatCountFromString(item.getNum(), true))
                .setText(R.id.item_tv_desp, AppHelper.getInstance().urlDecodeOrDefault(item.getTitle(), "暂无描述"));
        ImageView cover = helper.getView(R.id.item_ic_cover);
        ImageLoader.getInstance().loadCover(cover, item.getCover_url());
    }
}
