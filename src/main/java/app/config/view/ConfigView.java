/*
 * Callbacks ConfigPresenter uses to report loaded config and login results to the screen.
 */
package app.config.view;

import com.io.faceapp.main.entity.AppConfig;

import app.ui.base.ErrorViewListener;

public interface ConfigView extends ErrorViewListener {
    void showConfig(AppConfig appConfig);

    void showLoginError( int code, String message);

    void showLoginSuccess();
}
