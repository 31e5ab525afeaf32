/*
 * Binds one live chat message per row. The nickname is URL-decoded, the time is shown as given and
 * the content is rendered as spanned text. The avatar gets a rounded outline before its image is
 * loaded.
 */
package com.io.faceapp.cartoon.adapter;

import android.os.Build;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.io.faceapp.cartoon.entity.LiveChatInfo;
import com.ls.huli.gangtiezhuzhu.R;

import app.support.RoundOutlineProvider;
import app.util.helper.AppHelper;
import app.util.helper.ImageLoader;
import app.util.helper.ScreenUtils;

import java.util.List;

public class CartoonChatAdapter extends BaseQuickAdapter<LiveChatInfo, BaseViewHolder>{
    public CartoonChatAdapter(@Nullable List<LiveChatInfo> data) {
        super(R.layout.item_recyler_chat_item, data);
    }

    @Override
    public void convert(BaseViewHolder holder, LiveChatInfo item) {
        if(item != null){
            // The setText calls are chained because each one returns the same holder.
            holder.setText(R.id.item_chat_nickname, AppHelper.getInstance().urlDecode(item.getName())).setText(R.id.item_chat_time, item.getTime()).setText(R.id.item_chat_content, AppHelper.getInstance().toSpanned(item.getContent()));

            final ImageView avatar = (ImageView) holder.getView(R.id.item_chat_avatar);

            // View outline providers exist only from API 21 (Lollipop), so older devices skip the
            // rounding.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                // A radius of 4dp is converted to pixels, for example 12px at a density of 3.
                avatar.setOutlineProvider(new RoundOutlineProvider(ScreenUtils.getInstance().dpToPx(4.0f)));
            }
            ImageLoader.getInstance().loadImage(avatar, item.getAvatar());
        }
    }
}
