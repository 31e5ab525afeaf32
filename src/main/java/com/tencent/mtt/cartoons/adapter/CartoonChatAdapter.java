/*
 * Binds live chat messages into rows. Nickname and content pass through CommonUtils processing
 * before display, the time is shown as given, and the avatar is loaded with 4dp rounded corners on
 * API 21 and up.
 */
package com.tencent.mtt.cartoons.adapter;

import android.os.Build;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import lib.core.app.view.RoundOutlineProvider;
import lib.core.app.util.CommonUtils;
import lib.core.app.util.ImageLoader;
import lib.core.app.util.ScreenUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ls.huli.gangtiezhuzhu.R;
import com.tencent.mtt.cartoons.entity.LiveChatInfo;

import java.util.List;

public class CartoonChatAdapter extends BaseQuickAdapter<LiveChatInfo, BaseViewHolder> {


    public CartoonChatAdapter(@Nullable List<LiveChatInfo> data) {
        super(R.layout.item_recyler_chat_item, data);
    }


    @Override
    public void convert(BaseViewHolder helper, LiveChatInfo item) {
        // A null entry skips all binding, so the recycled row keeps whatever it showed before.
        if (item != null) {
            // The name and the content are shown through processNickname and processContent rather
            // than raw.
            helper.setText(R.id.item_chat_nickname, CommonUtils.getInstance().processNickname(item.getName()));
            helper.setText(R.id.item_chat_time, item.getTime());
            helper.setText(R.id.item_chat_content, CommonUtils.getInstance().processContent(item.getContent()));
            ImageView avatar = ((ImageView) helper.getView(R.id.item_chat_avatar));
            // Outline providers need API 21, so older devices show square avatars.
            if (Build.VERSION.SDK_INT >= 21) {
                avatar.setOutlineProvider(new RoundOutlineProvider(ScreenUtils.getInstance().dpToPx(4.0f)));
            }
            ImageLoader.getInstance().loadImage(avatar, item.getAvatar());

        }
    }

}
