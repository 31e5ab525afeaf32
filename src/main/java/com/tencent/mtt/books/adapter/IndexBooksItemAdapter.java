package com.tencent.mtt.books.adapter;

import android.os.Build;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.core.base.config.manager.AppConfigManager;
import app.core.base.widget.RoundOutlineProvider;
import app.core.base.util.AppConfigHelper;
import app.core.base.util.ImageLoader;
import app.core.base.util.ScreenUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ls.huli.gangtiezhuzhu.R;
import com.tencent.mtt.books.entity.BookInfo;
import com.tencent.mtt.cartoons.entity.CartoonCategoryInfo;
import com.tencent.mtt.main.entity.BookConfig;

import java.util.List;

/**
 * 首页小说列表
 */
public class IndexBooksItemAdapter extends BaseQuickAdapter<BookInfo, BaseViewHolder> {
    /**
     * 构造函数
     * @param data
     */
    public IndexBooksItemAdapter(@Nullable List<BookInfo> data) {
        super(R.layout.item_books_item, data);
    }


    @Override
    public void convert(BaseViewHolder helper, BookInfo item) {
        if(item != null) {
            helper.itemView.setTag(item);
            ImageView bookIcon = helper.getView(R.id.item_book_icon);
            // Three covers share the screen width less 40dp. If the screen is 1080px and dp2px(40)
            // gives 120, each cover is 320px wide and 320*150/112 = 428px tall after integer
            // division.
            int img_width = (ScreenUtil.getInstance().getScreenWidth() - ScreenUtil.getInstance().dp2px(10*4)) / 3;
            int img_height = img_width * 150 / 112;
            ViewGroup.LayoutParams layoutParams = bookIcon.getLayoutParams();
            layoutParams.width = img_width;
            layoutParams.height = img_height;
            bookIcon.setLayoutParams(layoutParams);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                bookIcon.setOutlineProvider(new RoundOutlineProvider( ScreenUtil.getInstance().dp2px(5.0F) ));
            }
            TextView copyRight = helper.getView(R.id.item_copyright);

            BookConfig config = AppConfigHelper.getInstance().getAppConfig().getNovel_cover();
            if(config != null) {
                copyRight.setText(AppConfigHelper.getInstance().formatText(config.getDesc()));
                if("1".equals(config.getUnify_image())) {
                    ImageLoader.getInstance().loadImage(bookIcon, config.getImage());
                } else {
                    copyRight.setText("");
                    ImageLoader.getInstance().loadImage(bookIcon, item.getCover());
                }
            } else {
                copyRight.setText(AppConfigHelper.getInstance().formatText(AppConfigManager.getInstance().getConfig().getBook_copyright()));
                bookIcon.setImageResource(R.drawable.ic_ueik_default_wlueys_book);
            }
            helper.setText(R.id.item_book_title, item.getTitle());
            setCategoryTags(helper.getView(R.id.item_book_tag), item.getCategory());
        }
    }

    /**
     * 设置类别
     * @param view
     * @param category
     */
    public final void setCategoryTags(TextView view, List<CartoonCategoryInfo> category) {
        if(view != null) {
            // Cleared first so that a recycled view whose book has a null or empty category shows
            // no stale tags.
            view.setText("");
            if(category != null && category.size() > 0) {
                StringBuilder categoryValues = new StringBuilder();
                for(int i = 0; i < category.size(); i++) {
                    categoryValues.append(category.get(i).getTitle());
                    // Every title is followed by a space, so two titles A and B give "A B " with
                    // one trailing space.
                    categoryValues.append(" ");
                }
                view.setText(categoryValues.toString());
            }
        }
    }
}
