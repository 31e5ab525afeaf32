/*
 * Drives a multi-type book list: the constructor maps item types 0 to 5 to layouts, and convert
 * sends types 1 to 5 to the matching bind method for section titles, horizontal rows, grid books,
 * tag rows and ad slots. Each book binder recomputes its cover size from screen metrics, loads the
 * cover through ImageLoader and stores the item as the row tag. Title and ad rows keep the null
 * tag set by convert. When attached to a RecyclerView using AppGridLayoutManager, types 3 and 6
 * take one span and other types take three.
 */
package com.io.faceapp.book.adapter;

import android.graphics.Color;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.android.flexbox.FlexboxLayout;
import com.io.faceapp.book.entity.BookItem;
import com.io.faceapp.cartoon.entity.CartoonCategoryInfo;
import com.io.faceapp.model.AppGridLayoutManager;
import com.io.faceapp.views.ShapeTextView;
import com.kwad.sdk.api.KsFeedAd;
import com.ls.huli.gangtiezhuzhu.R;

import app.support.RoundOutlineProvider;
import app.util.helper.AppHelper;
import app.util.helper.ImageLoader;
import app.util.helper.ScreenUtils;

import java.util.List;

public class IndexBookSquareAdapter extends BaseMultiItemQuickAdapter<BookItem, BaseViewHolder> {

    public IndexBookSquareAdapter(List<BookItem> data) {
        super(data);

        // Type 0 gets a layout but convert has no case for it, so those rows stay as inflated.
        addItemType(0, R.layout.item_recyler_view_unkonwn);
        addItemType(1, R.layout.item_recyler_book_item_title);
        addItemType(2, R.layout.item_recyler_book_item_hor);
        addItemType(3, R.layout.item_recyler_book_item_gir);
        addItemType(4, R.layout.item_recyler_book_item_tag);
        addItemType(5, R.layout.item_recyler_book_ad);
    }

    @Override
    public void convert(BaseViewHolder baseViewHolder, final BookItem cartoonIndexModuleItem) {
        if (cartoonIndexModuleItem != null) {
            // Cleared on every bind so a recycled holder never carries an earlier row's item; only
            // the book binders set it back.
            baseViewHolder.itemView.setTag(null);
            switch (cartoonIndexModuleItem.getItemType()) {
                case 1:
                    convertTitleItem(baseViewHolder, cartoonIndexModuleItem);
                    break;
                case 2:
                    convertHorizontalBook(baseViewHolder, cartoonIndexModuleItem);
                    break;
                case 3:
                    convertGridBook(baseViewHolder, cartoonIndexModuleItem);
                    break;
                case 4:
                    convertTagBook(baseViewHolder, cartoonIndexModuleItem);
                    break;
                case 5:
                    convertAdItem(baseViewHolder, cartoonIndexModuleItem);
                    break;
            }
        }
    }

    /**
     * Each title is followed by one space, so two titles X and Y become "X Y ". A null or empty
     * list leaves the text blank, since it is cleared first.
     */
    public final void bindCategoryText(TextView textView, List<CartoonCategoryInfo> cartoonCategorys) {
        if (textView != null) {
            textView.setText("");
            if (cartoonCategorys != null && cartoonCategorys.size() > 0) {
                StringBuilder stringBuilder = new StringBuilder();
                for (int i = 0; i < cartoonCategorys.size(); i++) {
                    stringBuilder.append(cartoonCategorys.get(i).getTitle()).append(" ");
                }
                textView.setText(stringBuilder.toString());
            }
        }
    }

    /**
     * Removes the old chips, then adds one outlined ShapeTextView per category: transparent fill,
     * 1dp stroke, 20dp radius, 12dip text, and 8dp side and 1dp vertical padding.
     */
    public final void renderCategoryTags(FlexboxLayout menu_menu_title_tabs, List<CartoonCategoryInfo> cartoonCategorys) {
        if (menu_menu_title_tabs != null) {
            menu_menu_title_tabs.removeAllViews();
            if (cartoonCategorys != null && cartoonCategorys.size() > 0) {
                for (int i = 0; i < cartoonCategorys.size(); i++) {
                    CartoonCategoryInfo cartoonCategoryInfo = cartoonCategorys.get(i);
                    LinearLayout.LayoutParams tab = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    ShapeTextView shapeTextView = new ShapeTextView(menu_menu_title_tabs.getContext());
                    shapeTextView.setBackGroundColor(Color.parseColor("#00000000"));
                    shapeTextView.setBackGroundSelectedColor(Color.parseColor("#00000000"));
                    shapeTextView.setStroke(ScreenUtils.getInstance().dpToPx(1));
                    shapeTextView.setRadius(ScreenUtils.getInstance().dpToPx(20));
                    // Stroke and text use the category colour, falling back to #4A90E2 when it is
                    // null or empty. A malformed non-empty colour makes Color.parseColor throw
                    // IllegalArgumentException.
                    shapeTextView.setStrokeColor(Color.parseColor(TextUtils.isEmpty(cartoonCategoryInfo.getColor()) ? "#4A90E2" : cartoonCategoryInfo.getColor()));
                    shapeTextView.setTextColor(Color.parseColor(TextUtils.isEmpty(cartoonCategoryInfo.getColor()) ? "#4A90E2" : cartoonCategoryInfo.getColor()));
                    shapeTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                    shapeTextView.setIncludeFontPadding(false);
                    tab.setMargins(0, 0, 0, 0);
                    shapeTextView.setPadding(ScreenUtils.getInstance().dpToPx(8), ScreenUtils.getInstance().dpToPx(1), ScreenUtils.getInstance().dpToPx(8), ScreenUtils.getInstance().dpToPx(1));
                    shapeTextView.setText(cartoonCategoryInfo.getTitle());
                    tab.gravity = Gravity.CLIP_VERTICAL;
                    menu_menu_title_tabs.addView(shapeTextView, tab);
                }
            }
        }
    }

    public final void convertGridBook(BaseViewHolder baseViewHolder, BookItem cartoonIndexModuleItem) {
        if (cartoonIndexModuleItem != null) {
            baseViewHolder.itemView.setTag(cartoonIndexModuleItem);
            ImageView imageView = baseViewHolder.getView(R.id.item_book_icon);
            // Cell width is (screen width - 39dp) / 3 and height is width*150/112, both by integer
            // division. For example, a 720px screen at density 2 gives (720-78)/3 = 214 and
            // 214*150/112 = 286.
            int size = (ScreenUtils.getInstance().getScreenWidth() - ScreenUtils.getInstance().dpToPx(39)) / 3;
            int height = (size * 150) / 112;
            ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
            layoutParams.width = size;
            layoutParams.height = height;
            imageView.setLayoutParams(layoutParams);
            // Guarded because setOutlineProvider is available only from API 21; the outline rounds
            // corners by 3dp.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                imageView.setOutlineProvider(new RoundOutlineProvider(ScreenUtils.getInstance().dpToPx(3)));
            }
            ImageLoader.getInstance().loadImage(imageView, cartoonIndexModuleItem.getCover());
            baseViewHolder.setText(R.id.item_book_title, cartoonIndexModuleItem.getTitle());
            bindCategoryText(baseViewHolder.getView(R.id.item_book_tag), cartoonIndexModuleItem.getCategory());
        }
    }

    public final void convertHorizontalBook(BaseViewHolder baseViewHolder, BookItem cartoonIndexModuleItem) {
        if (cartoonIndexModuleItem != null) {
            baseViewHolder.itemView.setTag(cartoonIndexModuleItem);
            ImageView imageView = baseViewHolder.getView(R.id.item_book_icon);
            int width = ScreenUtils.getInstance().dpToPx(72);
            // Height is derived from a 72dp base at 96/72, i.e. 96dp, while the applied width is
            // 80dp; at density 2 that gives 160 by 192 px.
            int height = (width * 96) / 72;
            ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
            layoutParams.width = ScreenUtils.getInstance().dpToPx(80);
            layoutParams.height = height;
            imageView.setLayoutParams(layoutParams);
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                imageView.setOutlineProvider(new RoundOutlineProvider(ScreenUtils.getInstance().dpToPx(3)));
            }
            ImageLoader.getInstance().loadImage(imageView, cartoonIndexModuleItem.getCover());
            baseViewHolder.setText(R.id.item_book_title, cartoonIndexModuleItem.getTitle())
                    .setText(R.id.item_book_anchor, cartoonIndexModuleItem.getAnchor())
                    .setText(R.id.item_book_into, cartoonIndexModuleItem.getIntro());
        }
    }

    public final void convertTagBook(BaseViewHolder baseViewHolder, BookItem cartoonIndexModuleItem) {
        if (cartoonIndexModuleItem != null) {
            baseViewHolder.itemView.setTag(cartoonIndexModuleItem);
            ImageView imageView = baseViewHolder.getView(R.id.item_book_icon);
            int width = ScreenUtils.getInstance().dpToPx(80);
            // Height follows the 80dp width at 106/80, about 106dp; at density 2, 160*106/80 = 212
            // px.
            int height = (width * 106) / 80;
            ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
            layoutParams.width = ScreenUtils.getInstance().dpToPx(80);
            layoutParams.height = height;
            imageView.setLayoutParams(layoutParams);
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                imageView.setOutlineProvider(new RoundOutlineProvider(ScreenUtils.getInstance().dpToPx(3)));
            }
            ImageLoader.getInstance().loadImage(imageView, cartoonIndexModuleItem.getCover());
            // The read count is inserted with %s, so a null value appears as "null".
            baseViewHolder.setText(R.id.item_book_title, cartoonIndexModuleItem.getTitle())
                    .setText(R.id.item_book_num, String.format("阅读数：%s", cartoonIndexModuleItem.getRead()))
                    .setText(R.id.item_book_into, cartoonIndexModuleItem.getIntro());
            // Category tags go into a FlexboxLayout here, while grid books get a single text line.
            renderCategoryTags(baseViewHolder.getView(R.id.item_book_category), cartoonIndexModuleItem.getCategory());
        }
    }

    /**
     * Picks the TTNativeExpressAd if the item has one, otherwise the KsFeedAd; with neither, the
     * container is left empty.
     */
    public final void convertAdItem(BaseViewHolder baseViewHolder, BookItem cartoonIndexModuleItem) {
        if (cartoonIndexModuleItem != null) {
            TTNativeExpressAd mTTAd = cartoonIndexModuleItem.getTtNativeExpressAd();
            KsFeedAd ksFeedAd = cartoonIndexModuleItem.getKsFeedAd();
            FrameLayout item_ad_group = baseViewHolder.getView(R.id.item_ad_group);
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                item_ad_group.setOutlineProvider(new RoundOutlineProvider(ScreenUtils.getInstance().dpToPx(4)));
            }
            // Width is the screen width in dp less 32dp, then converted to px, so 360dp becomes
            // 328dp; the height wraps the ad.
            float dpi = ScreenUtils.getInstance().getScreenWidthDp() - 32f;
            item_ad_group.getLayoutParams().width = ScreenUtils.getInstance().dpToPx(dpi);
            item_ad_group.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            // Drops any ad left from a previous binding of this recycled holder.
            item_ad_group.removeAllViews();
            if (mTTAd != null) {
                // Detaching first avoids the IllegalStateException that addView raises for a view
                // that still has a parent, such as an ad shown earlier in another row.
                AppHelper.getInstance().removeFromParent(mTTAd.getExpressAdView());
                item_ad_group.addView(mTTAd.getExpressAdView());
            } else if (ksFeedAd != null) {
                AppHelper.getInstance().removeFromParent(ksFeedAd.getFeedView(mContext));
                item_ad_group.addView(ksFeedAd.getFeedView(mContext));
            }
        }
    }

    /**
     * Sets only the title; no tag is stored for this row.
     */
    public final void convertTitleItem(BaseViewHolder baseViewHolder, BookItem cartoonIndexModuleItem) {
        if (cartoonIndexModuleItem != null) {
            baseViewHolder.setText(R.id.item_book_title, cartoonIndexModuleItem.getTitle());
        }
    }

    @Override
    public void onAttachedToRecyclerView(final RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        // Other layout managers keep their default span handling.
        if (manager != null && manager instanceof AppGridLayoutManager) {
            ((AppGridLayoutManager) manager).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Types 3 and 6 take one span and all others take three, so on a three-span
                    // grid the grid books sit three across while other rows fill the width.
                    int itemType = getItemViewType(position);
                    switch (itemType) {
                        case 6:
                        case 3:
                            return 1;
                        default:
                            return 3;
                    }
                }
            });
        }
    }
}
