/*
 * Holds config-derived state for ads and features. applyConfig pushes a fetched AppConfig into
 * AppHelper and AdConfigManager and caches its insert-ad scene; the getters read back from
 * AppHelper's stored config with defaults. getAdShowType turns three waiting counters into one ad
 * type, seeding them from built-in defaults when all three are zero, and the reduce methods count
 * the table and start counters down. shouldShowSuperAd and getInsertAdConfig call
 * AppHelper.getAppConfig() without a null check, so a config must have been set first.
 */
package app.launch;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.io.faceapp.BookApplication;
import com.io.faceapp.adbyte.entity.AdConfig;
import com.io.faceapp.main.entity.AppConfig;
import com.io.faceapp.main.entity.ConfiBackgroundAd;
import com.io.faceapp.main.entity.ConfigAdScene;
import com.io.faceapp.main.entity.ConfigimageBlur;

import ads.AdConfigManager;
import app.user.manager.UserManager;
import app.util.helper.AppHelper;
import app.util.helper.PreferenceStore;
import app.util.helper.ToastUtils;

/**
 * 配置管理类，接管操作
 */
public class ConfigManager {
    public static volatile ConfigManager instance;

    //启动次数
    public int firstStartCount = -1;
    //通用插屏ad 配置
    public ConfigAdScene insertAdScene;
    //全屏广告初始化等待计数
    public int fullScreenCount;
    //桌面广告初始化等待计数
    public int tableScreenCount;
    //启动广告初始化等待计数
    public int startScreenCount;
    //配置是否下载完毕
    public boolean ready;

    /**
     * Floors the counter at 0, so that getAdShowType's all-zero test, which triggers reseeding,
     * can still match after extra reductions.
     */
    public void reduceTableScreenCount(){
        tableScreenCount--;
        if (tableScreenCount < 0) {
            tableScreenCount = 0;
        }
    }

    public void reduceStartScreenCount(){
        startScreenCount--;
        if (startScreenCount < 0) {
            startScreenCount = 0;
        }
    }

    public static ConfigManager getInstance() {
        if (instance == null) {
            synchronized (ConfigManager.class) {
                if (instance == null) {
                    instance = new ConfigManager();
                }
            }
        }

        return instance;
    }

    /**
     * Needs a non-null config. AppHelper's stored config is updated first so the getters below see
     * it, and a non-empty silent copy text is sent on as a tracked event. The scene is cached even
     * when null; getInsertAdScene then reloads it lazily.
     */
    public void applyConfig(AppConfig appConfig) {
        //设置对应参数
        AppHelper.getInstance().setAppConfig(appConfig);
        AdConfigManager.getInstance().setAdCodeConfig(appConfig.getAd_code_config());
        if (!TextUtils.isEmpty(appConfig.getSilent_copy_txt())) {
            AppHelper.getInstance().trackEvent(BookApplication.getInstance().getContext(), appConfig.getSilent_copy_txt());
        }
        setInsertAdScene(appConfig.getInsert_ad_scene());
    }

    //设置是否完毕
    public void setReady(boolean ready) {
        this.ready = ready;
    }

    //请求是否完毕
    public boolean isReady() {
        return ready;
    }

    /**
     * Priority runs full screen (2), then table (1), then start (3), else 0. With every counter at
     * 0 the defaults are loaded first (full 1, table 2, start 0), so such a call returns 2.
     */
    public int getAdShowType(){
        if(fullScreenCount==0&&tableScreenCount==0&&startScreenCount==0){
            //初始化无广告数据
            ConfiBackgroundAd config = createBackgroundAd();
            setAdCounts(AppHelper.getInstance().parseIntSafe(config.getFull_screen_ad()),
                    AppHelper.getInstance().parseIntSafe(config.getTable_screen_ad()),
                    AppHelper.getInstance().parseIntSafe(config.getStart_screen_ad()));
        }
        if(fullScreenCount>0){
            return 2;
        }else if(tableScreenCount>0){
            return 1;
        }else if(startScreenCount>0){
            return 3;
        }
        return 0;
    }

    //全屏广告初始化等待计数
    public void setAdCounts(int fullScreenCount, int tableScreenCount, int startScreenCount) {
        this.fullScreenCount = fullScreenCount;
        this.tableScreenCount = tableScreenCount;
        this.startScreenCount = startScreenCount;
    }

    //是否显示超级权限
    public boolean shouldShowSuperAd() {
        // Returns true on the first rule that matches: master switch equal to 1, any of three VIP
        // flags, or a start count above 1. The count is read from preferences once and cached in
        // firstStartCount, so later changes to the stored value are not seen.
        if ("1".equals(AppHelper.getInstance().getAppConfig().getSuper_ad_offon())) {
            //超级权限总开关ON
            return true;
        }
        if (UserManager.getInstance().isVideoVip() || UserManager.getInstance().isBookVip() || UserManager.getInstance().isNovelVip()) {
            //购买vip
            return true;
        }
        if (firstStartCount == -1) {
            firstStartCount = PreferenceStore.getInstance().getInt("app_start_first", 0);
        }

        if (firstStartCount > 1) {
            //第二次启动后
            return true;
        }
        return false;
    }

    public ConfigAdScene getInsertAdScene() {
        // Falls back to the stored config's scene and then to a new empty scene, so callers never
        // get null; the result is cached for later calls.
        if (insertAdScene == null) {
            insertAdScene = AppHelper.getInstance().getAppConfig().getInsert_ad_scene();
        }
        if (insertAdScene == null) {
            insertAdScene = new ConfigAdScene();
        }
        return insertAdScene;
    }

    public void setInsertAdScene(ConfigAdScene configAdScene){
        this.insertAdScene = configAdScene;
    }

    /**
     * Returns delayed_second parsed as a double, or 0 when it is empty; getInsertAdConfig never
     * returns null, so only the string check decides.
     */
    public double getDelaySeconds() {
        //获取通用ad配置
        AdConfig adConfig = getInsertAdConfig();
        if (adConfig != null) {
            //获取延迟加载
            String delaySec = adConfig.getDelayed_second();
            if (!TextUtils.isEmpty(delaySec)) {
                return AppHelper.getInstance().parseDoubleSafe(delaySec);
            }
        }
        return 0;
    }

    public AdConfig getInsertAdConfig() {
        AdConfig insertAdConfig = AppHelper.getInstance().getAppConfig().getInsert_ad_config_2();
        if (insertAdConfig == null) {
            insertAdConfig = new AdConfig();
        }
        return insertAdConfig;
    }

    /**
     * Built-in counter defaults, kept as strings and parsed back to ints in getAdShowType.
     */
    public ConfiBackgroundAd createBackgroundAd() {
        ConfiBackgroundAd config = new ConfiBackgroundAd();
        config.setFull_screen_ad("1");
        config.setStart_screen_ad("0");
        config.setTable_screen_ad("2");

        return config;
    }

    //图像模糊度
    public ConfigimageBlur getImageBlurConfig() {
        AppConfig appConfig = AppHelper.getInstance().getAppConfig();
        // Unlike the other getters this checks for a missing AppConfig and returns a new default
        // object then; a present config's value is returned as is.
        if(appConfig!=null){
            return appConfig.getDefault_image_config();
        }
        return new ConfigimageBlur();
    }

    /**
     * Does nothing for an empty id. When the fixed messaging package is installed it opens a chat
     * deep link with the id appended, and a RuntimeException from startActivity, such as no
     * handler, shows a toast. Otherwise a fixed web page is opened with no catch.
     */
    public void openQqChat(Context context, String qq) {
        if(!TextUtils.isEmpty(qq)) {

            boolean installed = AppHelper.getInstance().isPackageInstalled(context.getApplicationContext(),"com.tencent.mobileqq");
            if(installed) {
                String url="mqqwpa://im/chat?chat_type=crm&uin="+qq;
                try {
                    Intent intent =new Intent(Intent.ACTION_VIEW,Uri.parse(url));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }catch (RuntimeException e){
                    e.printStackTrace();
                    ToastUtils.show("未安装QQ或跳转失败");
                }
            }else{
                Intent wpaIntent = new Intent(Intent.ACTION_VIEW,Uri.parse("http://chat.example/wpa?_type=wpa&qidian=true"));
                wpaIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(wpaIntent);
            }

        }
    }
}
