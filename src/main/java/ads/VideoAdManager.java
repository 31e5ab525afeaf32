/*
 * Routes a video-ad request to HVideoAdActivity by ad type and ad source, and relays that screen's
 * results back to the caller. The overloads fill in defaults and all end in loadVideoAd, which
 * picks one launcher. Each launcher stores the listener in the single shared field and starts the
 * activity with the request as extras. The notify methods then forward to whichever listener was
 * stored last, so a newer request takes over the callbacks of an earlier one. Unmatched
 * combinations never open the screen and report the ad as finished.
 */
package ads;

import android.content.Intent;
import android.text.TextUtils;

import com.io.faceapp.BookApplication;
import com.io.faceapp.adbyte.entity.AdConfig;
import com.io.faceapp.adbyte.view.activity.HVideoAdActivity;

/**
 * 视频广告的选择管理器
 * 
 */
public class VideoAdManager {
	public static volatile VideoAdManager instance;

	/** 回调监听类 */
	public VideoAdListener listener;

	/**
	 * Only read and written through getPlaying and setPlaying; nothing in this class sets it.
	 */
	public boolean playing;

	public static VideoAdManager getInstance() {
		if (instance == null) {
			synchronized (VideoAdManager.class) {
				if (instance == null) {
					instance = new VideoAdManager();
				}
			}
		}
		return instance;
	}

	public boolean getPlaying() {
		return playing;
	}

	/** 广告点击 */
	public void notifyAdClicked() {
		// Each notify method does nothing when no listener was set.
		if (listener != null) {
			listener.onAdClicked();
		}
	}

	/** 加载成功 */
	public void notifyAdLoaded() {
		if (listener != null) {
			listener.onAdLoaded();
		}
	}

	/** 广告播放结束，结果（true 广告完整播放，false未完整播放） */
	public void notifyAdFinished(boolean result) {
		if (listener != null) {
			listener.onAdFinished(result);
		}
	}

	/** 播放结束，不管广告是否完成 */
	public void notifyVideoPlayEnd() {
		if (listener != null) {
			listener.onVideoPlayEnd();
		}
	}

	public void setPlaying(boolean playing) {
		this.playing = playing;
	}

	/**
	 * 加载视频广告
	 *
	 * @param config
	 *            广告信息data
	 * @param rewardName 奖励名（可空）
	 * @param adScene 场景
	 * @param listener 回调
	 */
	public void loadVideoAdSimple(AdConfig config, String rewardName, String adScene, VideoAdListener listener) {
		// Defaults: showToast "0" here, then adType "4" and isOffice "0" through the next
		// overloads.
		this.loadVideoAdWithToast(config, rewardName, adScene, "0", listener);
	}

	/**
	 * 加载视频广告
	 *
	 * @param config
	 *            广告信息data
	 * @param rewardName 奖励名（可空）
	 * @param adScene 场景
	 * @param showToast 是否显示toast（1显示）
	 * @param listener 回调
	 * 
	 */
	public void loadVideoAdWithToast(AdConfig config, String rewardName, String adScene, String showToast, VideoAdListener listener) {
		// Forces reward type "4", overriding the config's own type.
		loadVideoAdWithType(config, rewardName, adScene, showToast, "4", listener);
	}

	/**
	 * 加载视频广告
	 *
	 * @param config
	 *            广告信息data
	 * @param rewardName 奖励名（可空）
	 * @param adScene 场景
	 * @param showToast 是否显示toast（1显示）
	 * @param adType
	 *            广告请求类型（4激励视频，5全屏视频，空采用服务端配置类型）
	 * @param listener 回调
	 * 
	 */
	public void loadVideoAdWithType(AdConfig config, String rewardName, String adScene, String showToast, String adType, VideoAdListener listener) {
		loadVideoAd(config, rewardName, adScene, showToast, adType, "0", listener);
	}

	/**
	 * 加载视频广告
	 *
	 * @param config
	 *            广告信息data
	 * @param rewardName 奖励名（可空）
	 * @param adScene 场景
	 * @param showToast 是否显示toast（1显示）
	 * @param adType
	 *            广告请求类型（4激励视频，5全屏视频，空采用服务端配置类型）
	 * @param isOffice
	 *            是否官方广告
	 * @param listener 回调
	 * 
	 */
	public void loadVideoAd(AdConfig config, String rewardName, String adScene, String showToast, String adType, String isOffice, VideoAdListener listener) {
		// A missing config or an empty ad code falls back to AdConfigManager's default config, so
		// the code and source below come from one config.
		if (config == null || TextUtils.isEmpty(config.getAd_code())) {
			config = AdConfigManager.getInstance().getDefaultConfig();
		}
		// Only an empty adType defers to the config; e.g. loadVideoAdSimple always passes "4", so
		// the config's ad_type is ignored there.
		if (TextUtils.isEmpty(adType)) {
			adType = config.getAd_type();
		}

		// Source lookup: type 4 accepts sources 1, 3 and 5, while type 5 accepts only 1 and 5, so
		// source 3 with type 5 is skipped.
		if (adType.equals("4")) {
			// 激励视频
			if ("1".equals(config.getAd_source())) {
				launchSource1Type4(config.getAd_code(), rewardName, adScene, showToast, isOffice, listener);
			} else if ("3".equals(config.getAd_source())) {
				launchSource3Type4(config.getAd_code(), rewardName, adScene, showToast, isOffice, listener);
			} else if ("5".equals(config.getAd_source())) {
				launchSource5Type4(config.getAd_code(), rewardName, adScene, showToast, isOffice, listener);
			} else {
				// Skipped requests report true, the same value notifyAdFinished's doc gives to a
				// fully played ad.
				if (listener != null) {
					// 这里一定要回调！
					listener.onAdFinished(true);// 广告平台不匹配，直接跳过
				}
			}
		} else if (adType.equals("5")) {
			// 全屏视频
			if ("1".equals(config.getAd_source())) {
				launchSource1Type5(config.getAd_code(), rewardName, adScene, showToast, isOffice, listener);
			} else if ("5".equals(config.getAd_source())) {
				launchSource5Type5(config.getAd_code(), rewardName, adScene, showToast, isOffice, listener);
			} else {
				if (listener != null) {
					// 这里一定要回调！
					listener.onAdFinished(true);// 广告平台不匹配，直接跳过
				}
			}
		} else {
			if (listener != null) {
				// 这里一定要回调！
				listener.onAdFinished(true);// 广告类型不匹配，直接跳过
			}
		}
	}

	/** 启动快手来源（5）的全屏视频 type5 */
	public void launchSource5Type5(String codeId, String rewardName, String adScene, String showToast, String isOffice, VideoAdListener listener) {
		// The listener is set before the activity starts, so callbacks from the new screen reach
		// it.
		this.listener = listener;

		// The context comes from BookApplication rather than from an Activity, which is why
		// FLAG_ACTIVITY_NEW_TASK is added; Android requires it when the context is not an
		// Activity.
		Intent hvIntent = new Intent(BookApplication.getInstance().getContext(), HVideoAdActivity.class);
		// The extras carry the whole request: ad_source and ad_type are fixed for each launcher,
		// and the rest are passed through.
		hvIntent.putExtra("ad_source", "5");
		hvIntent.putExtra("ad_type", "5");
		hvIntent.putExtra("code_id", codeId);
		hvIntent.putExtra("reward_name", rewardName);
		hvIntent.putExtra("ad_scene", adScene);
		hvIntent.putExtra("show_toast", showToast);
		hvIntent.putExtra("is_office", isOffice);
		hvIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		BookApplication.getInstance().getContext().startActivity(hvIntent);
	}

	/** 启动快手来源（5）的激励视频 type4 */
	public final void launchSource5Type4(String codeId, String rewardName, String adScene, String showToast, String isOffice, VideoAdListener listener) {
		// Differs from launchSource5Type5 only in the ad_type extra; unlike the other launchers,
		// it is final.
		this.listener = listener;

		Intent hvIntent = new Intent(BookApplication.getInstance().getContext(), HVideoAdActivity.class);
		hvIntent.putExtra("ad_source", "5");
		hvIntent.putExtra("ad_type", "4");
		hvIntent.putExtra("code_id", codeId);
		hvIntent.putExtra("reward_name", rewardName);
		hvIntent.putExtra("ad_scene", adScene);
		hvIntent.putExtra("show_toast", showToast);
		hvIntent.putExtra("is_office", isOffice);
		hvIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		BookApplication.getInstance().getContext().startActivity(hvIntent);
	}

	/** 启动来源1的全屏视频 type5 */
	public void launchSource1Type5(String codeId, String rewardName, String adScene, String showToast, String isOffice, VideoAdListener listener) {
		// Same flow, with ad_source "1" and ad_type "5".
		this.listener = listener;

		Intent hvIntent = new Intent(BookApplication.getInstance().getContext(), HVideoAdActivity.class);
		hvIntent.putExtra("ad_source", "1");
		hvIntent.putExtra("ad_type", "5");
		hvIntent.putExtra("code_id", codeId);
		hvIntent.putExtra("reward_name", rewardName);
		hvIntent.putExtra("ad_scene", adScene);
		hvIntent.putExtra("show_toast", showToast);
		hvIntent.putExtra("is_office", isOffice);
		hvIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		BookApplication.getInstance().getContext().startActivity(hvIntent);
	}

	/** 启动来源1的激励视频 type4 */
	public void launchSource1Type4(String codeId, String rewardName, String adScene, String showToast, String isOffice, VideoAdListener listener) {
		// Same flow, with ad_source "1" and ad_type "4".
		this.listener = listener;

		Intent hvIntent = new Intent(BookApplication.getInstance().getContext(), HVideoAdActivity.class);
		hvIntent.putExtra("ad_source", "1");
		hvIntent.putExtra("ad_type", "4");
		hvIntent.putExtra("code_id", codeId);
		hvIntent.putExtra("reward_name", rewardName);
		hvIntent.putExtra("ad_scene", adScene);
		hvIntent.putExtra("show_toast", showToast);
		hvIntent.putExtra("is_office", isOffice);
		hvIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		BookApplication.getInstance().getContext().startActivity(hvIntent);
	}

	/** 启动来源3的激励视频 type4 */
	public void launchSource3Type4(String codeId, String rewardName, String adScene, String showToast, String isOffice, VideoAdListener listener) {
		// Same flow, with ad_source "3"; this source has no type-5 launcher.
		this.listener = listener;

		Intent hvIntent = new Intent(BookApplication.getInstance().getContext(), HVideoAdActivity.class);
		hvIntent.putExtra("ad_source", "3");
		hvIntent.putExtra("ad_type", "4");
		hvIntent.putExtra("code_id", codeId);
		hvIntent.putExtra("reward_name", rewardName);
		hvIntent.putExtra("ad_scene", adScene);
		hvIntent.putExtra("show_toast", showToast);
		hvIntent.putExtra("is_office", isOffice);
		hvIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		BookApplication.getInstance().getContext().startActivity(hvIntent);
	}
}
