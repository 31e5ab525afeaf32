/*
 * A header view wrapping a Banner carousel. pauseBanner and resumeBanner toggle its autoplay.
 * setNewData styles the banner and sizes it to the screen width minus 32dp, keeping the data's
 * aspect ratio. It also loads the image paths and stores the banner list as the banner's tag,
 * which the click handler reads to route each click.
 */
package com.io.faceapp.cartoon.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.io.faceapp.BookApplication;
import com.io.faceapp.cartoon.entity.BannerInfo;
import com.io.faceapp.model.BannerImageLoader;
import com.ls.huli.gangtiezhuzhu.R;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;

import app.launch.UrlRouter;
import app.util.helper.AppHelper;
import app.util.helper.ScreenUtils;
import app.support.RoundOutlineProvider;

import java.util.ArrayList;
import java.util.List;

public class IndexHeaderView extends LinearLayout {
    public final Banner banner;

    public IndexHeaderView(Context context) {
        this(context, null);
    }

    public IndexHeaderView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IndexHeaderView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.o_view_index_header_layout, this);
        banner = findViewById(R.id.view_index_banner);
    }

    public void pauseBanner() {
        if (banner != null)
            banner.stopAutoPlay();
    }

    public void resumeBanner() {
        if (banner != null)
            banner.startAutoPlay();
    }

    public void setNewData(List<BannerInfo> bannerData) {
        if (banner == null)
            return;
        banner.setVisibility(VISIBLE);
        // Outline providers exist only from Lollipop on, so older devices get no rounded corners.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            banner.setOutlineProvider(new RoundOutlineProvider(ScreenUtils.getInstance().dpToPx(4.0F)));
        banner.setBannerAnimation(Transformer.Default);
        // Slides advance every 5000 ms.
        banner.setImageLoader(new BannerImageLoader()).setDelayTime(5000);
        banner.setIndicatorGravity(6);
        // The listener reads the tag when a click happens, so it always uses the list from the
        // latest setNewData call.
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                if (banner.getTag() != null && banner.getTag() instanceof List) {
                    BannerInfo jumpData = (BannerInfo) ((List) banner.getTag()).get(position);
                    if (!TextUtils.isEmpty(jumpData.getJump_url())) {
                        // URLs with the router's scheme prefix open inside the app. Others go to
                        // an ACTION_VIEW intent, which needs NEW_TASK because it starts from the
                        // application context; failures such as no matching app are printed.
                        if (jumpData.getJump_url().startsWith(UrlRouter.schemePrefix)) {
                            UrlRouter.openUrl(jumpData.getJump_url());
                        }else{
                            try {
                                Uri uri = Uri.parse(jumpData.getJump_url());
                                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                BookApplication.getInstance().getContext().startActivity(intent);
                            }catch (Exception e){
                                e.printStackTrace();
                            }

                        }
                    }
                }
            }
        });

        if (bannerData != null && bannerData.size() > 0) {
            banner.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams layoutParams = (LayoutParams) banner.getLayoutParams();
            int bannerW = AppHelper.getInstance().getBannerWidth(bannerData);
            int bannerH = AppHelper.getInstance().getBannerHeight(bannerData);
            int dexW = ScreenUtils.getInstance().getScreenWidth() - ScreenUtils.getInstance().dpToPx(32.0F);
            // Keeps the data's aspect ratio at the new width. Example: 750x300 banners on a 1080
            // px screen at density 3 give dexW = 1080 - 96 = 984, and dexH = 300 * 984 / 750 = 393
            // after integer division.
            int dexH = (bannerH * dexW) / bannerW;
            layoutParams.width = dexW;
            layoutParams.height = dexH;
            banner.setLayoutParams(layoutParams);

            List<String> images = new ArrayList<>();
            BannerInfo item = null;
            if (bannerData != null && bannerData.size() > 0) {
                banner.setTag(bannerData);
                // Image paths are collected in list order, so a click position indexes the same
                // entry in the tag list.
                for (int i = 0, length = bannerData.size(); i < length; i++) {
                    item = bannerData.get(i);
                    images.add(item.getImage_path());
                }
            } else {
                banner.setTag(null);
            }

            banner.update(images);
        } else {
            // Null or empty data clears the images and hides the banner entirely.
            banner.setImages(new ArrayList<>());
            banner.setVisibility(View.GONE);
        }
    }
}
