/*
 * Video-ad callback: subclasses must implement onAdFinished; the other hooks are optional no-ops.
 */
package ads;

/**
 * 视频广告的是否播放完整回调
 * 
 */
public abstract class VideoAdListener {
	abstract public void onAdFinished(boolean result);

	/** 无论状态，只要播放结束 */
	public void onVideoPlayEnd() {}

	/** 加载成功 */
	public void onAdLoaded() {}

	/** 广告点击 */
	public void onAdClicked() {}
}
