package app.anchor.view;

import app.ui.base.ErrorViewListener;

import com.io.faceapp.user.entity.UserInfo;

public interface UserView extends ErrorViewListener {

    void showLoadingView(String hint);

    void showUserInfo(String hint, UserInfo userInfo);

    void showCacheSize(double kbs);

    void showErrorView(String hint, int code, String value);
}
