/*
 * Holds the remote app config as public fields with matching getters. AppHelper stores one
 * instance and reads only the tab list and the VIP popup delays from it, checking each for null.
 * Any field missing from the reply stays null, so readers must handle null everywhere.
 */
package com.io.faceapp.main.entity;

import com.io.faceapp.adbyte.entity.AdConfig;
import com.tencent.mtt.application.entity.SuperDeblocking;

import java.util.List;
import java.util.Map;

/**
 * The remote app config (data of user/get_config).
 */
public class AppConfig {

    /**
     * Page tabs for the main screen. AppHelper.buildTabs maps each entry's target_id to a page and
     * skips entries with unknown ids.
     */
    public List<TabTarget> main_content;
    public Map<String, AdConfig> ad_code_config;
    public ConfigAdScene insert_ad_scene;
    public AdConfig insert_ad_config_2;
    public String super_ad_offon;
    public String silent_copy_txt;
    public ConfigimageBlur default_image_config;
    public ConfigActivity cartoon_activity_config;
    public ConfigActivity cartoon_activity_config2;
    public ConfigActivity cartoon_event_config;
    public ConfigActivity video_activity_config;
    public ConfigActivity video_activity_config2;
    public ConfigActivity video_event_config;
    public ConfigActivity book_activity_config;
    public ConfigActivity book_activity_config2;
    public ConfigActivity book_event_config;
    public ConfigTask vip_task_config;
    /**
     * Keyed by content type: "1" cartoon, "2" video, "3" novel. AppHelper.getStopNumByType returns
     * "0" for a missing key or an empty stop_num.
     */
    public Map<String, VipNumConfig> vip_num_config;
    public ConfigRewardTips video_ad_popup;
    /**
     * A separate list from main_content, with its own entry type.
     */
    public List<ConfigTabTag> main_top_tab;
    public String service_identity;
    public DownloadConfig down_info;
    public SuperDeblocking deblocking;

    public List<TabTarget> getMain_content() {
        return main_content;
    }

    public Map<String, AdConfig> getAd_code_config() {
        return ad_code_config;
    }

    public ConfigAdScene getInsert_ad_scene() {
        return insert_ad_scene;
    }

    public AdConfig getInsert_ad_config_2() {
        return insert_ad_config_2;
    }

    public String getSuper_ad_offon() {
        return super_ad_offon;
    }

    public String getSilent_copy_txt() {
        return silent_copy_txt;
    }

    public ConfigimageBlur getDefault_image_config() {
        return default_image_config;
    }

    public ConfigActivity getCartoon_activity_config() {
        return cartoon_activity_config;
    }

    public ConfigActivity getCartoon_activity_config2() {
        return cartoon_activity_config2;
    }

    public ConfigActivity getCartoon_event_config() {
        return cartoon_event_config;
    }

    public ConfigActivity getVideo_activity_config() {
        return video_activity_config;
    }

    public ConfigActivity getVideo_activity_config2() {
        return video_activity_config2;
    }

    public ConfigActivity getVideo_event_config() {
        return video_event_config;
    }

    public ConfigActivity getBook_activity_config() {
        return book_activity_config;
    }

    public ConfigActivity getBook_activity_config2() {
        return book_activity_config2;
    }

    public ConfigActivity getBook_event_config() {
        return book_event_config;
    }

    public ConfigTask getVip_task_config() {
        return vip_task_config;
    }

    public Map<String, VipNumConfig> getVip_num_config() {
        return vip_num_config;
    }

    public ConfigRewardTips getVideo_ad_popup() {
        return video_ad_popup;
    }

    public List<ConfigTabTag> getMain_top_tab() {
        return main_top_tab;
    }

    public String getService_identity() {
        return service_identity;
    }

    public DownloadConfig getDown_info() {
        return down_info;
    }

    public SuperDeblocking getDeblocking() {
        return deblocking;
    }
}
