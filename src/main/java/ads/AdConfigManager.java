/*
 * Holds one shared map from slot key to AdConfig, which setAdCodeConfig replaces as a whole. Every
 * named getter goes through getSlot, so an unknown key yields a default AdConfig rather than null.
 */
package ads;

import com.io.faceapp.adbyte.entity.AdConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the ad slots of the remote config (AppConfig.ad_code_config). Each getter reads the slot
 * whose key is the snake_case of its name without "get" (getRewardConfig reads "reward_config")
 * and gives a new, empty AdConfig when the slot is absent.
 */
public class AdConfigManager {
    public static volatile AdConfigManager instance;

    /**
     * setAdCodeConfig stores the caller's map object itself, not a copy, so later changes the
     * caller makes to that map show through the getters.
     */
    public Map<String, AdConfig> adCodeConfig = new HashMap<>();

    public static AdConfigManager getInstance() {
        if (instance == null) {
            synchronized (AdConfigManager.class) {
                if (instance == null) {
                    instance = new AdConfigManager();
                }
            }
        }
        return instance;
    }

    /**
     * A null map clears every slot.
     */
    public void setAdCodeConfig(Map<String, AdConfig> adCodeConfig) {
        // Replacing the reference instead of merging means keys missing from the new map stop
        // resolving at once.
        this.adCodeConfig = adCodeConfig != null ? adCodeConfig : new HashMap<String, AdConfig>();
    }

    public AdConfig getSlot(String key) {
        // A key mapped to null and an absent key are treated alike.
        AdConfig config = adCodeConfig.get(key);
        // The default is built anew on each call. For example, two getRewardConfig() calls on an
        // empty map return two distinct objects, so changes to one are not kept.
        return config != null ? config : new AdConfig();
    }

    /**
     * getAdConfig reads "ad_config" and getConfig reads "config", so the two are separate slots.
     */
    public AdConfig getAdConfig() {
        return getSlot("ad_config");
    }

    public AdConfig getBackupAdConfig() {
        return getSlot("backup_ad_config");
    }

    public AdConfig getConfig() {
        return getSlot("config");
    }

    public AdConfig getCurrentAdConfig() {
        return getSlot("current_ad_config");
    }

    public AdConfig getDefaultAdConfig() {
        return getSlot("default_ad_config");
    }

    /**
     * getDefaultConfig reads "default_config", a different slot from getDefaultAdConfig's
     * "default_ad_config".
     */
    public AdConfig getDefaultConfig() {
        return getSlot("default_config");
    }

    public AdConfig getDynamicAdConfig() {
        return getSlot("dynamic_ad_config");
    }

    public AdConfig getFallbackConfig() {
        return getSlot("fallback_config");
    }

    public AdConfig getFeedAdConfig() {
        return getSlot("feed_ad_config");
    }

    public AdConfig getInsertConfig() {
        return getSlot("insert_config");
    }

    public AdConfig getMineBannerConfig() {
        return getSlot("mine_banner_config");
    }

    public AdConfig getMineEnterConfig() {
        return getSlot("mine_enter_config");
    }

    public AdConfig getRemoteSplashConfig() {
        return getSlot("remote_splash_config");
    }

    public AdConfig getRewardConfig() {
        return getSlot("reward_config");
    }

    /**
     * "reward_video_config" is a separate slot from getRewardConfig's "reward_config".
     */
    public AdConfig getRewardVideoConfig() {
        return getSlot("reward_video_config");
    }

    public AdConfig getSceneAdConfig() {
        return getSlot("scene_ad_config");
    }

    public AdConfig getSelfRenderConfig() {
        return getSlot("self_render_config");
    }

    public AdConfig getStreamConfig() {
        return getSlot("stream_config");
    }

    public AdConfig getVideoAdConfig() {
        return getSlot("video_ad_config");
    }
}
