/*
 * Process-wide user session: it holds the signed-in user's identity, device identifiers and
 * per-content VIP state, and it fronts a shared presenter for user, ad and media requests. The
 * identity fields (user id, nickname, avatar, oaid) are written through to PreferenceStore and
 * reloaded lazily when the in-memory copy is empty. The VIP and quota fields live only in memory
 * and are filled by updateFromUserInfo after loadUserInfo succeeds. Most of the remaining request
 * methods pass their arguments unchanged to the presenter returned by getModel.
 */
package app.user.manager;

import android.text.TextUtils;

import app.ad.callback.ResultCallback;
import app.anchor.presenter.MediaPresenter;
import app.ui.base.ErrorViewListener;
import app.util.helper.AppHelper;
import app.util.helper.PreferenceStore;

import com.https.url.result.GoagalInfo;
import com.io.faceapp.BookApplication;
import com.io.faceapp.user.entity.UserInfo;
import com.io.faceapp.video.entity.VideoMedia;

import java.util.HashMap;
import java.util.Map;

public class UserManager implements ErrorViewListener {

    public static volatile UserManager instance;

    /**
     * These four fields are mirrored in preferences under the keys "userid", "nickname", "avatar"
     * and "oaid".
     */
    public String userId;
    public String nickname;
    public String avatar;
    public String oaid;
    public String bookVip;
    public String novelVip;
    public String videoVip;
    /**
     * A VIP flag counts as true only when it is exactly "1"; null or any other value means not
     * VIP.
     */
    public String isBookVip;
    public String isNovelVip;
    public String isVideoVip;
    public String configBookNum;
    public String configNovelNum;
    public String configVideoNum;

    /**
     * Cached only once a usable value, meaning non-empty and not "0", has been found; see
     * getDeviceId.
     */
    public String deviceId;

    public MediaPresenter model;

    /**
     * Reads the stored oaid when the field is empty. With nothing stored it returns "0" rather
     * than null or empty, and getDeviceId treats "0" as unusable.
     */
    public String getOaid() {
        if (TextUtils.isEmpty(oaid)) {
            oaid = PreferenceStore.getInstance().getString("oaid");
        }
        return TextUtils.isEmpty(oaid) ? "0" : oaid;
    }

    /**
     * Writes through to preferences, so the value survives a restart until clearUser empties it.
     */
    public void setOaid(String oaid) {
        this.oaid = oaid;
        PreferenceStore.getInstance().putString("oaid", oaid);
    }

    public String getAvatar() {
        // An empty avatar triggers loadFromPreferences, which also reloads userId, nickname and
        // oaid and overwrites their in-memory values.
        if (TextUtils.isEmpty(avatar)) {
            loadFromPreferences();
        }
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
        PreferenceStore.getInstance().putString("avatar", avatar);
    }

    public String getBookVip() {
        return bookVip;
    }

    public void setBookVip(String bookVip) {
        this.bookVip = bookVip;
    }

    public String getConfigBookNum() {
        return configBookNum;
    }

    public void setConfigBookNum(String configBookNum) {
        this.configBookNum = configBookNum;
    }

    public String getConfigNovelNum() {
        return configNovelNum;
    }

    public void setConfigNovelNum(String configNovelNum) {
        this.configNovelNum = configNovelNum;
    }

    public String getConfigVideoNum() {
        return configVideoNum;
    }

    public void setConfigVideoNum(String configVideoNum) {
        this.configVideoNum = configVideoNum;
    }

    public void setIsBookVip(String isBookVip) {
        this.isBookVip = isBookVip;
    }

    public void setIsNovelVip(String isNovelVip) {
        this.isNovelVip = isNovelVip;
    }

    public void setIsVideoVip(String isVideoVip) {
        this.isVideoVip = isVideoVip;
    }

    public String getNickname() {
        if (TextUtils.isEmpty(nickname)) {
            loadFromPreferences();
        }
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
        PreferenceStore.getInstance().putString("nickname", nickname);
    }

    public String getNovelVip() {
        return novelVip;
    }

    public void setNovelVip(String novelVip) {
        this.novelVip = novelVip;
    }

    // Falls back to the OAID when no usable device id is available
    public String getDeviceId() {
        // Inside this block the local deviceId shadows the field, and the return below reads the
        // field. Example: the helper returns "0" and no oaid is stored, so getOaid gives "0" and
        // nothing is cached; GoagalInfo.getUid is then called with its result unused, and the
        // method returns the still-empty field. Once a usable id is cached, later calls skip this
        // block entirely.
        if (TextUtils.isEmpty(deviceId)) {
            String deviceId = AppHelper.getInstance().getDeviceId(BookApplication.getInstance().getContext());
            if (TextUtils.isEmpty(deviceId) || "0".equals(deviceId)) {
                deviceId = getOaid();
            }
            if (!TextUtils.isEmpty(deviceId) && !"0".equals(deviceId)) {
                this.deviceId = deviceId;
            }
            if (TextUtils.isEmpty(deviceId) || deviceId.equals("0")) {
                GoagalInfo.get().getUid(BookApplication.getInstance().getApplicationContext());
            }
        }
        return deviceId;
    }

    public String getUserId() {
        if (TextUtils.isEmpty(userId)) {
            loadFromPreferences();
        }
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
        PreferenceStore.getInstance().putString("userid", userId);
    }

    public String getVideoVip() {
        return videoVip;
    }

    public void setVideoVip(String videoVip) {
        this.videoVip = videoVip;
    }

    /**
     * Covers only book and novel VIP; video VIP is not required.
     */
    public boolean isAllVip() {
        return isBookVip() && isNovelVip();
    }

    public boolean isBookVip() {
        return "1".equals(isBookVip);
    }

    public boolean isNovelVip() {
        return "1".equals(isNovelVip);
    }

    public boolean isVideoVip() {
        return "1".equals(isVideoVip);
    }

    /**
     * Empties all four stored identity keys including oaid, but clears only userId, nickname and
     * avatar in memory. The oaid field, deviceId and all VIP and quota fields keep their values
     * until they are overwritten.
     */
    public void clearUser() {
        userId = null;
        nickname = null;
        avatar = null;
        PreferenceStore.getInstance().putString("userid", "");
        PreferenceStore.getInstance().putString("nickname", "");
        PreferenceStore.getInstance().putString("avatar", "");
        PreferenceStore.getInstance().putString("oaid", "");
    }

    /**
     * Normally returns the presenter made in the constructor. A presenter created here, after the
     * constructor failed to make one, has no error listener attached.
     */
    public final MediaPresenter getModel() {
        if (model == null) {
            model = new MediaPresenter();
        }
        return model;
    }

    /**
     * Overwrites all four fields unconditionally, so keys that were never stored or were cleared
     * replace the in-memory values with whatever PreferenceStore returns for them.
     */
    public final void loadFromPreferences() {
        userId = PreferenceStore.getInstance().getString("userid");
        nickname = PreferenceStore.getInstance().getString("nickname");
        avatar = PreferenceStore.getInstance().getString("avatar");
        oaid = PreferenceStore.getInstance().getString("oaid");
    }

    /**
     * Performs the same reload, but synchronized on this instance with its other synchronized
     * calls.
     */
    public synchronized void syncFromPreferences() {
        loadFromPreferences();
    }

    /**
     * A null argument changes nothing. Identity fields go through their setters and are persisted,
     * while VIP, flag and quota fields are set in memory only.
     */
    public void updateFromUserInfo(UserInfo userInfo) {
        if (userInfo != null) {
            setUserId(userInfo.getUserid());
            setNickname(userInfo.getNickname());
            setAvatar(userInfo.getAvatar());
            setBookVip(userInfo.getBook_vip());
            setIsBookVip(userInfo.getIs_book_vip());
            setConfigBookNum(userInfo.getConfig_book_num());
            setVideoVip(userInfo.getVideo_vip());
            setIsVideoVip(userInfo.getIs_video_vip());
            setConfigVideoNum(userInfo.getConfig_video_num());
            setNovelVip(userInfo.getNovel_vip());
            setIsNovelVip(userInfo.getIs_novel_vip());
            setConfigNovelNum(userInfo.getConfig_novel_num());
        }
    }

    public void refreshUserInfo(ResultCallback callback) {
        loadUserInfo(callback);
    }

    /**
     * A successful result updates this session before the caller sees it. A success carrying null
     * or an object that is not a UserInfo becomes onError(-1, ""). A null callback is allowed, and
     * then only the session update happens.
     */
    public void loadUserInfo(ResultCallback callback) {
        getModel().loadUserInfo(new ResultCallback() {
            @Override
            public void onSuccess(Object object) {
                if (object != null && object instanceof UserInfo) {
                    UserInfo userInfo = (UserInfo) object;
                    updateFromUserInfo(userInfo);

                    if (callback != null) {
                        callback.onSuccess(userInfo);
                    }
                } else {
                    if (callback != null) {
                        callback.onError(-1, "");
                    }
                }
            }

            @Override
            public void onError(int code, String error) {
                if (callback != null) {
                    callback.onError(code, error);
                }
            }
        });
    }

    public static UserManager getInstance() {
        // The class lock is taken on every call, so at most one instance is created.
        synchronized (UserManager.class) {
            synchronized (UserManager.class) {
                if (instance == null) {
                    instance = new UserManager();
                }
            }
            return instance;
        }
    }

    /**
     * Registers itself as the presenter's error listener, and because showErrorView below does
     * nothing, errors sent to that listener are discarded. A RuntimeException during setup is
     * printed and can leave model null, in which case getModel creates a presenter lazily.
     */
    public UserManager() {
        try {
            model = new MediaPresenter();
            model.setErrorListener(this);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns a new empty map on each call, so callers never share one.
     */
    public Map<String, String> buildParams() {
        return new HashMap<String, String>();
    }

    /**
     * This method and those below pass their arguments unchanged to the shared presenter, handing
     * the caller's callback through.
     */
    public void requestProfile(ResultCallback callback) {
        getModel().refreshUser(callback);
    }

    public void loadLockerStatus(String id, String type, ResultCallback callback) {
        getModel().loadLockerStatus(id, type, callback);
    }

    public void reportAdShown(String adCode, String adPosition, ResultCallback callback) {
        getModel().reportAdShown(adCode, adPosition, callback);

    }

    public void reportVideoAd(String videoId, String type, String adSource, String adType, String adCode, ResultCallback callback) {
        getModel().reportVideoAd(videoId, type, adSource, adType, adCode, callback);
    }

    public void reportChapterAd(String id, String chapterId, String type, String adSource, String adType, String adCode, ResultCallback callback) {
        getModel().reportChapterAd(id, chapterId, type, adSource, adType, adCode, callback);
    }

    public void loadLockerStatusByType(String id, String type, ResultCallback callback) {
        getModel().loadLockerStatusByType(id, type, callback);
    }


    public void reportVideoUp(VideoMedia media, ResultCallback callback) {
        getModel().reportVideoUp(media, callback);
    }

    public void loadMediaInfo(String mediaId, ResultCallback callback) {
        getModel().loadMediaInfo(mediaId, callback);
    }

    public void loadClickAd(String adCode, String adPosition, ResultCallback callback) {
        getModel().loadClickAd(adCode, adPosition, callback);
    }

    /**
     * Any error the presenter reports to this listener is ignored.
     */
    @Override
    public void showErrorView(int requestCode, String message) {


    }
}
