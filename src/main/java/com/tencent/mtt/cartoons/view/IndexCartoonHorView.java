/*
 * Home-page section with a title, an optional "more" entry and a horizontal list of cartoons.
 * update fills everything from an IndexDatatItem. It tags the more row with the item, and that
 * row's click opens the category list when is_more is "1". It also builds a new horizontal adapter
 * whose item taps go through openCartoon to openDetail. Nothing is bound until update receives a
 * non-null item.
 */
package com.tencent.mtt.cartoons.view;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ls.huli.gangtiezhuzhu.R;
import com.io.faceapp.cartoon.activity.CartoonCategorylistActivity;
import com.io.faceapp.cartoon.activity.CartoonDetailsActivity;
import com.io.faceapp.cartoon.adapter.CartoonItemsAdapter;
import com.io.faceapp.cartoon.entity.CartoonInfo;
import com.io.faceapp.cartoon.entity.IndexDatatItem;
import com.io.faceapp.model.AppLinerLayoutManager;

/**
 * 首页横向列表控件
 */
public class IndexCartoonHorView extends LinearLayout {
    public IndexCartoonHorView(Context context) {
        this(context,null);
    }

    public IndexCartoonHorView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public IndexCartoonHorView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.view_books_hor_view,this);
    }

    public static void openCartoon(IndexCartoonHorView view, CartoonInfo info) {
        view.openDetail(info);
    }

    public void update(IndexDatatItem item) {
        if (item != null) {
            ((TextView)findViewById(R.id.view_item_title)).setText(item.getData_title());
            // Only the exact string "1" shows the more text; any other value, including null,
            // hides it.
            findViewById(R.id.view_tv_more).setVisibility(
                    "1".equals(item.getIs_more())?VISIBLE:GONE
            );
            ((TextView)findViewById(R.id.view_item_title)).setText(item.getData_title());
            // The listener reads the item back from the tag and checks is_more again, so tapping
            // the row when is_more is not "1" does nothing.
            findViewById(R.id.view_item_more).setTag(item);
            findViewById(R.id.view_item_more).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(v.getTag() != null && v.getTag() instanceof IndexDatatItem){
                        IndexDatatItem d = (IndexDatatItem) v.getTag();
                        if ("1".equals(d.getIs_more())) {
                            Intent intent = new Intent(getContext(), CartoonCategorylistActivity.class);
                            intent.putExtra("data_type",d.getData_type());
                            intent.putExtra("title",d.getData_title());
                            // FLAG_ACTIVITY_NEW_TASK lets startActivity work even when the view's
                            // context is not an Activity.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            getContext().startActivity(intent);
                        }
                    }
                }
            });

            RecyclerView coverRecyclerView = (RecyclerView)findViewById(R.id.view_recycler_view);
            // A new layout manager and adapter are created on every update call, replacing the
            // previous ones.
            coverRecyclerView.setLayoutManager(new AppLinerLayoutManager(getContext(),RecyclerView.HORIZONTAL,false));
            CartoonItemsAdapter adapter = new CartoonItemsAdapter(item.getBooks(), 3);
            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // Relies on the clicked item view carrying a CartoonInfo tag; the position
                    // argument is not used.
                    if (view.getTag() != null && view.getTag() instanceof CartoonInfo) {
                        CartoonInfo info = (CartoonInfo) view.getTag();
                        openCartoon(IndexCartoonHorView.this ,info);
                    }
                }
            });
            coverRecyclerView.setAdapter(adapter);
        }
    }

    /**
     * Opens the details screen with the "id" and "cover" extras only for a non-null info with a
     * non-empty id. Unlike IndexCartoonView, it does no login check.
     */
    public final void openDetail(CartoonInfo cartoonInfo) {
        if(cartoonInfo == null) return;
        if (!TextUtils.isEmpty(cartoonInfo.getId())) {
            Intent intent = new Intent(getContext(), CartoonDetailsActivity.class);
            intent.putExtra("id",cartoonInfo.getId());
            intent.putExtra("cover",cartoonInfo.getCover());
            getContext().startActivity(intent);
        }
    }
}
