/*
 * Binds a mixed list of book items for a grid-backed screen. It registers one layout per item type
 * and lets convert route each row to a bind method: section titles, horizontal book rows,
 * three-across grid books, rows with outlined category tags, ad slots and an add tile. Book rows
 * store their BookItem as the row tag, while other rows keep a null tag. Grid books and the add
 * tile share one size formula based on screen width. When the list uses AppGridLayoutManager,
 * onAttachedToRecyclerView makes those two types one span wide and every other type full width.
 */
package com.io.faceapp.book.adapter;

import android.graphics.Color;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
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

public class IndexBookClassAdapter extends BaseMultiItemQuickAdapter<BookItem, BaseViewHolder> {

    public IndexBookClassAdapter(List<BookItem> data) {
        super(data);

        // Type 0 has a layout but no case in convert, so such rows are inflated and left unbound.
        addItemType(0, R.layout.item_recyler_view_unkonwn);
        addItemType(1, R.layout.item_recyler_book_item_title);
        addItemType(2, R.layout.item_recyler_book_item_hor);
        addItemType(3, R.layout.item_recyler_book_item_gir);
        addItemType(4, R.layout.item_recyler_book_item_tag);
        addItemType(6, R.layout.item_recyler_add);
        addItemType(5, R.layout.item_recyler_book_ad);
    }

    @Override
    public void convert(BaseViewHolder baseViewHolder, final BookItem cartoonIndexModuleItem) {
        if (cartoonIndexModuleItem != null) {
            // Reset first because row views are recycled: book binders set the tag again, while
            // title, ad and add rows would otherwise keep a previous book's item.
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
                case 6:
                    convertAddItem(baseViewHolder, cartoonIndexModuleItem);
                    break;
            }
        }
    }

    /**
     * Appends each category title followed by a space, so titles A and B give "A B ". The text is
     * cleared first, so a recycled view shows nothing when the list is null or empty; a null title
     * appends "null".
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
     * Rebuilds the tag views on each bind, since the container may still hold tags from a recycled
     * row. Each category becomes a ShapeTextView with transparent fill, a 1dp stroke, a 20dp
     * radius, 12dip text, and 8dp side and 1dp vertical padding.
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
                    // Falls back to #4A90E2 when the colour is null or empty. A non-empty colour
                    // must be a format Color.parseColor accepts, or it throws
                    // IllegalArgumentException and the bind fails.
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

    public final void convertAddItem(BaseViewHolder baseViewHolder, BookItem cartoonIndexModuleItem) {
        View view = baseViewHolder.getView(R.id.item_view_add);
        // Three tiles per row: screen width less 39dp, split three ways, with height at a 112:150
        // ratio. On a 1080px screen at density 3, 39dp is 117px, giving width (1080-117)/3 = 321
        // and height 321*150/112 = 429 after integer truncation.
        int size = (ScreenUtils.getInstance().getScreenWidth() - ScreenUtils.getInstance().dpToPx(39)) / 3;
        int height = (size * 150) / 112;
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = size;
        layoutParams.height = height;
        view.setLayoutParams(layoutParams);
        // Registers the add view as a child-click target, so taps on it are reported through the
        // adapter's child-click listener with this row's position.
        baseViewHolder.addOnClickListener(R.id.item_view_add);
    }

    public final void convertGridBook(BaseViewHolder baseViewHolder, BookItem cartoonIndexModuleItem) {
        if (cartoonIndexModuleItem != null) {
            baseViewHolder.itemView.setTag(cartoonIndexModuleItem);
            ImageView imageView = baseViewHolder.getView(R.id.item_book_icon);
            // Same formula as convertAddItem, so grid books and the add tile get equal cells in
            // the grid.
            int size = (ScreenUtils.getInstance().getScreenWidth() - ScreenUtils.getInstance().dpToPx(39)) / 3;
            int height = (size * 150) / 112;
            ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
            layoutParams.width = size;
            layoutParams.height = height;
            imageView.setLayoutParams(layoutParams);
            // setOutlineProvider exists only from API 21, so older devices skip the 3dp rounded
            // outline.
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
            // Height comes from a 72dp base at 72:96, i.e. 96dp, while the width set below is
            // 80dp; at density 3 that is 240 by 288 px.
            int width = ScreenUtils.getInstance().dpToPx(72);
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
            // Height keeps an 80:106 ratio of the 80dp width, about 106dp; at density 3,
            // 240*106/80 = 318 px.
            int height = (width * 106) / 80;
            ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
            layoutParams.width = ScreenUtils.getInstance().dpToPx(80);
            layoutParams.height = height;
            imageView.setLayoutParams(layoutParams);
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                imageView.setOutlineProvider(new RoundOutlineProvider(ScreenUtils.getInstance().dpToPx(3)));
            }
            ImageLoader.getInstance().loadImage(imageView, cartoonIndexModuleItem.getCover());
            // String.format fills the label with getRead(), so a null read count shows as "null".
            baseViewHolder.setText(R.id.item_book_title, cartoonIndexModuleItem.getTitle())
                    .setText(R.id.item_book_num, String.format("阅读数：%s", cartoonIndexModuleItem.getRead()))
                    .setText(R.id.item_book_into, cartoonIndexModuleItem.getIntro());
            // Category tags go into a FlexboxLayout here, unlike the single text line used for
            // grid books.
            renderCategoryTags(baseViewHolder.getView(R.id.item_book_category), cartoonIndexModuleItem.getCategory());
        }
    }

    /**
     * Shows at most one ad: a TTNativeExpressAd when present, else a KsFeedAd, else an empty
     * container. The container width is the screen width in dp minus 32dp, converted to px, and
     * its height wraps the ad.
     */
    public final void convertAdItem(BaseViewHolder baseViewHolder, BookItem cartoonIndexModuleItem) {
        if (cartoonIndexModuleItem != null) {
            TTNativeExpressAd mTTAd = cartoonIndexModuleItem.getTtNativeExpressAd();
            KsFeedAd ksFeedAd = cartoonIndexModuleItem.getKsFeedAd();
            FrameLayout item_ad_group = baseViewHolder.getView(R.id.item_ad_group);
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                item_ad_group.setOutlineProvider(new RoundOutlineProvider(ScreenUtils.getInstance().dpToPx(4)));
            }
            float dpi = ScreenUtils.getInstance().getScreenWidthDp() - 32f;
            item_ad_group.getLayoutParams().width = ScreenUtils.getInstance().dpToPx(dpi);
            item_ad_group.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            // Clears the recycled row's previous ad before this one is added.
            item_ad_group.removeAllViews();
            if (mTTAd != null) {
                // A view can have only one parent, and addView throws IllegalStateException if the
                // ad view is still attached to another row, so it is detached first.
                AppHelper.getInstance().removeFromParent(mTTAd.getExpressAdView());
                item_ad_group.addView(mTTAd.getExpressAdView());
            } else if (ksFeedAd != null) {
                AppHelper.getInstance().removeFromParent(ksFeedAd.getFeedView(mContext));
                item_ad_group.addView(ksFeedAd.getFeedView(mContext));
            }
        }
    }

    /**
     * Only the title text is bound; the tag stays null from convert.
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
        // Span sizes change only for AppGridLayoutManager; any other manager keeps its defaults.
        if (manager != null && manager instanceof AppGridLayoutManager) {
            ((AppGridLayoutManager) manager).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Grid books (3) and add tiles (6) take one span and everything else takes 3,
                    // so on a three-span grid those tiles sit three to a row and all other rows
                    // fill the width.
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
