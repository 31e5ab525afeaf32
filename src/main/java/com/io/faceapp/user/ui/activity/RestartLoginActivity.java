/*
 * Shows a screen the user cannot dismiss, which forces them to sign in again. On creation it
 * clears the stored user, shows any error code and message carried by the launching intent, and
 * waits for the login button. Pressing the button calls refreshUserInfo behind a loading dialog.
 * Success finishes the screen, while failure shows a blocking dialog that either retries through
 * startLogin or exits the process. Back presses and outside touches are swallowed, so those two
 * outcomes are the only ways out, and an intent delivered to a running instance refreshes the
 * message text.
 */
package com.io.faceapp.user.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.io.faceapp.base.BaseTopActivity;
import com.ls.huli.gangtiezhuzhu.R;

import app.ui.dialog2.ConfirmDialog;
import app.ad.callback.ResultCallback;
import app.user.manager.UserManager;
import app.util.helper.ToastUtils;

public class RestartLoginActivity extends BaseTopActivity {

    /**
     * Left empty so the back button never closes this screen; onKeyDown also routes the back key
     * here.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_restart_login);

        // Together with the empty onBackPressed, this stops a touch outside the dialog-style
        // window from dismissing it.
        setFinishOnTouchOutside(false);
        getDialogWidth();

        // The stored user is cleared before any login attempt, so the previous session is not
        // reused while this screen is up.
        UserManager.getInstance().clearUser();
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view.getId() == R.id.btn_login) {
                    startLogin();
                }
            }
        };


        findViewById(R.id.btn_login).setOnClickListener(clickListener);

        showErrorMessage(getIntent());
    }

    /**
     * tv_message is written only when the intent carries a non-empty message; a null intent or an
     * empty message leaves the current text as it is.
     */
    public final void showErrorMessage(Intent intent) {
        if (intent != null) {
            if (TextUtils.isEmpty(intent.getStringExtra("message"))) {
                return;
            }

            String code = intent.getStringExtra("code");
            String message = intent.getStringExtra("message");

            ((TextView) findViewById(R.id.tv_message)).setText("错误码：" + code + "，错误信息：" + message);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back key event is consumed, and auto-repeats are ignored; it goes to the
        // empty onBackPressed, so the key has no effect.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        showErrorMessage(intent);
    }

    public final void startLogin() {
        showLoadingDialog("登录中，请稍后...");

        UserManager.getInstance().refreshUserInfo(new ResultCallback() {
            @Override
            public void onSuccess(Object data) {
                // The callback can arrive after the screen has begun finishing, and returning here
                // avoids touching its views or dialogs.
                if (RestartLoginActivity.this.isFinishing()) {
                    return;
                }

                ToastUtils.showMessage("登录成功");
                RestartLoginActivity.this.closeLoadingDialog();
                RestartLoginActivity.this.finish();
            }

            @Override
            public void onError(int code, String message) {
                if (RestartLoginActivity.this.isFinishing()) {
                    return;
                }

                RestartLoginActivity.this.closeLoadingDialog();

                ConfirmDialog confirmDialog = ConfirmDialog.create(RestartLoginActivity.this);
                confirmDialog.setTitle("登录失败");
                confirmDialog.setContent("登录失败，错误码：" + code + ",描述信息：" + message);
                confirmDialog.setSubmitText("重试登录");
                confirmDialog.setCancelText("退出APP");
                // Both flags make the dialog impossible to dismiss without choosing retry or exit.
                confirmDialog.setCancelableOnBack(false);
                confirmDialog.setOutsideTouchCancelable(false);
                confirmDialog.setListener(new ConfirmDialog.ConfirmListener() {
                    @Override
                    public void onSubmit() {
                        // Retry runs the whole flow again, including a fresh loading dialog.
                        startLogin();
                    }

                    @Override
                    public void onCancel() {
                        // Exit ends the whole process, not just this screen.
                        System.exit(0);
                    }
                });

                confirmDialog.show();
            }
        });
    }
}
