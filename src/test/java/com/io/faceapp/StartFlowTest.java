package com.io.faceapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.io.faceapp.main.ui.activity.MainActivity;
import com.io.faceapp.main.ui.activity.StartActivity;
import com.io.faceapp.permission.ui.activity.ImeiPermissionActivity;
import com.io.faceapp.user.ui.activity.RestartLoginActivity;
import com.ls.huli.gangtiezhuzhu.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.net.ApiConfig;
import app.user.manager.UserManager;
import example.server.ApiServer;

/**
 * J1 branches of the start (the happy path is StartJobTest): the splash of each ad source, a
 * config failure, a login failure; J32 the phone-state permission; J26 the forced re-login.
 */
@RunWith(RobolectricTestRunner.class)
public class StartFlowTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private ApiServer other;

    @Before
    public void setUp() {
        AppHost.server();
        UserManager.instance = null;
        UserManager.getInstance().clearUser();
    }

    @After
    public void tearDown() {
        ShellSteps.restore();
        if (other != null) {
            other.stop();
        }
        // no user, and a fresh user manager as in a new process: later tests do not log in as a
        // device of this test
        UserManager.getInstance().clearUser();
        UserManager.instance = null;
    }

    @Test
    public void splashComesFromTheConfiguredSourceAndHoldsTheMainScreen() throws Exception {
        // source 5: the ad is shown, and the main screen waits for its five seconds to end
        StartActivity start = startWithSplashSource("5");
        final ViewGroup adGroup = start.findViewById(R.id.start_ad_group);
        AppHost.waitFor("the splash ad", () -> AppHost.dump(adGroup).contains("广告"));
        long shown = SystemClock.uptimeMillis();
        AppHost.follow(MainActivity.class);
        assertTrue(SystemClock.uptimeMillis() - shown >= 4500);
        assertFalse(UserManager.getInstance().getUserId().isEmpty());
        assertTrue(start.isFinishing());

        // source 3: its SDK has no app id, so the error ends the ad at once; the skip label is shown
        start = startWithSplashSource("3");
        AppHost.follow(MainActivity.class);
        assertEquals(View.VISIBLE, start.findViewById(R.id.start_skip_view).getVisibility());
        assertEquals(0, ((ViewGroup) start.findViewById(R.id.start_ad_group)).getChildCount());
    }

    private StartActivity startWithSplashSource(String source) throws Exception {
        if (other != null) {
            other.stop();
        }
        other = ShellSteps.serverWithAdSource("ad_config", source);
        ShellSteps.use(other);
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        AppHost.follow(ImeiPermissionActivity.class);
        return start;
    }

    @Test
    public void configFailureShowsItsDialogAndOkRetries() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        ApiConfig.getInstance().baseUrl = ShellSteps.closedBaseUrl();
        Robolectric.buildActivity(StartActivity.class).setup();
        AppHost.waitFor("the config dialog", () -> ShellSteps.dialogWith("由于版权保护原因") != null);
        assertNull(shadowOf(app).peekNextStartedActivity());

        ShellSteps.restore();
        Dialog dialog = ShellSteps.dialogWith("由于版权保护原因");
        dialog.findViewById(R.id.tv_submit).performClick();
        AppHost.follow(MainActivity.class);
        assertFalse(UserManager.getInstance().getUserId().isEmpty());
    }

    @Test
    public void failedLoginShowsItsDialogOkRetriesAndTheServerAsksForReLogin() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf(app.getSystemService(TelephonyManager.class)).setImei("device-blocked");
        Robolectric.buildActivity(StartActivity.class).setup();
        AppHost.follow(ImeiPermissionActivity.class);
        AppHost.waitFor("the login dialog", () -> ShellSteps.dialogWith("账号异常，错误码[3002]") != null);

        // 3002 also goes the central way: the re-login screen, with the server's code
        Intent relogin = shadowOf(app).getNextStartedActivity();
        assertEquals(RestartLoginActivity.class.getName(), relogin.getComponent().getClassName());
        assertEquals("3002", relogin.getStringExtra("code"));

        ShellSteps.dialogWith("账号异常").findViewById(R.id.tv_submit).performClick();
        AppHost.waitFor("the retried login", () -> ShellSteps.countDialogsWith("账号异常，错误码[3002]") == 2);
        relogin = shadowOf(app).getNextStartedActivity();
        assertEquals(RestartLoginActivity.class.getName(), relogin.getComponent().getClassName());
        assertNull(shadowOf(app).peekNextStartedActivity());
    }

    @Test
    public void deniedPhonePermissionStillLogsInButNotAsThePhone() {
        shadowOf(app).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf(app.getSystemService(TelephonyManager.class)).setImei("device-vip");
        Robolectric.buildActivity(StartActivity.class).setup();
        ImeiPermissionActivity ask = AppHost.follow(ImeiPermissionActivity.class);
        String[] asked = shadowOf(ask).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.READ_PHONE_STATE, asked[0]);
        // the system's permission prompt, answered below as the user would
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(app).getNextStartedActivity().getAction());

        ask.onRequestPermissionsResult(ImeiPermissionActivity.REQUEST_CODE, asked, new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(ask.isFinishing());
        AppHost.follow(MainActivity.class);
        String userId = UserManager.getInstance().getUserId();
        assertFalse(userId.isEmpty());
        // 10001 is the seeded user of the phone "device-vip"
        assertFalse("10001".equals(userId));
    }

    @Test
    public void unknownUserIsSentToReLoginWhoseButtonLogsInAgain() {
        MainActivity main = ShellSteps.startToMain().get();
        AppHost.waitFor("the profile", () -> main.insetDialogPending);
        // the backend starts afresh and no longer knows the user; the mine tab asks for the profile
        other = ShellSteps.freshServer(null);
        ShellSteps.use(other);
        main.tabView.getChildAt(3).performClick();
        Intent intent = ShellSteps.nextStarted();
        assertEquals(RestartLoginActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(UserManager.getInstance().getUserId().isEmpty());

        RestartLoginActivity relogin = Robolectric.buildActivity(RestartLoginActivity.class, intent).setup().get();
        assertEquals("错误码：3001，错误信息：登录已失效,请重新登录",
                ((TextView) relogin.findViewById(R.id.tv_message)).getText().toString());
        relogin.findViewById(R.id.btn_login).performClick();
        AppHost.waitFor("the login", relogin::isFinishing);
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertFalse(UserManager.getInstance().getUserId().isEmpty());
    }
}
