/*
 * Binds a list of App entries to rows inflated from item_recycler_apps, handing each non-null
 * entry to the row's AppsItemView.
 */
package com.tencent.mtt.application.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ls.huli.gangtiezhuzhu.R;
import com.tencent.mtt.application.entity.App;
import com.tencent.mtt.application.ui.view.AppsItemView;

import java.util.List;

public class AppsAdapter extends BaseQuickAdapter<App, BaseViewHolder> {

    public AppsAdapter(@Nullable List<App> data) {
        super(R.layout.item_recycler_apps, data);
    }

    @Override
    public void convert(BaseViewHolder holder, App item) {
        if (null != item) {
            AppsItemView item_apps = holder.getView(R.id.item_apps);
            // The second argument is true only for the row at the last position (with 5 entries,
            // only position 4). A null entry leaves its row unbound.
            item_apps.bindApp(item, holder.getAdapterPosition() == getData().size() - 1, true);
        }
    }
}
