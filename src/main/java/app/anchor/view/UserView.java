/*
 * View contract for a user screen: its loading, profile and error callbacks each take a refresh
 * marker string, and a cache size is passed as a double.
 */
package app.anchor.view;

import app.ui.base.ErrorViewListener;

import com.io.faceapp.user.entity.UserInfo;

public interface UserView extends ErrorViewListener {

    void showLoadingView(String isRefresh);

    void showUserInfo(String isRefresh, UserInfo userInfo);

    void showCacheSize(double kbs);

    void showErrorView(String isRefresh, int code, String msg);
}
