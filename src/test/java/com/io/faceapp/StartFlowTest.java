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
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.io.faceapp.main.ui.activity.MainActivity;
import com.io.faceapp.main.ui.activity.StartActivity;
import com.io.faceapp.permission.ui.activity.ImeiPermissionActivity;
import com.io.faceapp.user.ui.activity.RestartLoginActivity;
import com.io.faceapp.user.ui.fragment.UserPersenterFragment;
import com.ls.huli.gangtiezhuzhu.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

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

    @After
    public void tearDown() {
        if (other != null) {
            other.stop();
        }
    }

    /** Points the app at the server of the given base url. */
    private static void use(String host) {
        ApiConfig.getInstance().baseUrl = host + "/api/";
    }

    /** A server with fresh state on the data set, with config.ad_code_config.<slot>.ad_source changed when a slot is given. */
    private static ApiServer otherServer(String slot, String source) throws Exception {
        String before = System.getProperty(ApiServer.DATA_PROPERTY);
        if (slot != null) {
            File data = new File(System.getProperty(ApiServer.DATA_PROPERTY, "stubs/example/server/data.json"));
            JsonObject root = new JsonParser().parse(new String(Files.readAllBytes(data.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
            root.getAsJsonObject("config").getAsJsonObject("ad_code_config").getAsJsonObject(slot).addProperty("ad_source", source);
            File copy = new File(Files.createTempDirectory("t8-data").toFile(), "data.json");
            Files.write(copy.toPath(), root.toString().getBytes(StandardCharsets.UTF_8));
            System.setProperty(ApiServer.DATA_PROPERTY, copy.getPath());
        }
        try {
            return ApiServer.start();
        } finally {
            if (before == null) {
                System.clearProperty(ApiServer.DATA_PROPERTY);
            } else {
                System.setProperty(ApiServer.DATA_PROPERTY, before);
            }
        }
    }

    /** The dialogs shown so far whose content or title holds the text. */
    private static List<Dialog> dialogsWith(String text) {
        List<Dialog> found = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (text(dialog, R.id.tv_content).contains(text) || text(dialog, R.id.tv_title).contains(text)) {
                found.add(dialog);
            }
        }
        return found;
    }

    private static String text(Dialog dialog, int id) {
        TextView view = dialog.findViewById(id);
        return view == null ? "" : view.getText().toString();
    }

    @Test
    public void splashComesFromTheConfiguredSourceAndHoldsTheMainScreen() throws Exception {
        // source 5: the ad is shown, and the main screen waits for its five seconds to end
        AppHost.freshDevice(null);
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
        other = otherServer("ad_config", source);
        use(other.getHost());
        StartActivity start = AppHost.launch();
        AppHost.follow(ImeiPermissionActivity.class);
        return start;
    }

    @Test
    public void configFailureShowsItsDialogAndOkRetries() throws Exception {
        AppHost.freshDevice(null);
        try (ServerSocket closed = new ServerSocket(0)) {
            use("http://127.0.0.1:" + closed.getLocalPort());
        }
        AppHost.launch();
        AppHost.waitFor("the config dialog", () -> !dialogsWith("由于版权保护原因").isEmpty());
        assertNull(shadowOf(app).peekNextStartedActivity());

        use(AppHost.server().getHost());
        dialogsWith("由于版权保护原因").get(0).findViewById(R.id.tv_submit).performClick();
        AppHost.follow(MainActivity.class);
        assertFalse(UserManager.getInstance().getUserId().isEmpty());
    }

    @Test
    public void failedLoginShowsItsDialogOkRetriesAndTheServerAsksForReLogin() {
        AppHost.freshDevice("device-blocked");
        AppHost.launch();
        AppHost.follow(ImeiPermissionActivity.class);
        AppHost.waitFor("the login dialog", () -> !dialogsWith("账号异常，错误码[3002]").isEmpty());

        // 3002 also goes the central way: the re-login screen, with the server's code
        assertEquals("3002", AppHost.nextStarted(RestartLoginActivity.class).getStringExtra("code"));

        dialogsWith("账号异常").get(0).findViewById(R.id.tv_submit).performClick();
        AppHost.waitFor("the retried login", () -> dialogsWith("账号异常，错误码[3002]").size() == 2);
        AppHost.nextStarted(RestartLoginActivity.class);
        assertNull(shadowOf(app).peekNextStartedActivity());
    }

    @Test
    public void deniedPhonePermissionStillLogsInButNotAsThePhone() {
        AppHost.freshDevice("device-vip");
        shadowOf(app).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        AppHost.launch();
        ImeiPermissionActivity ask = AppHost.follow(ImeiPermissionActivity.class);
        String[] asked = shadowOf(ask).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.READ_PHONE_STATE, asked[0]);
        // the system's permission prompt, answered below as the user would
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, AppHost.outside.get(0).getAction());

        ask.onRequestPermissionsResult(ImeiPermissionActivity.REQUEST_CODE, asked, new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(ask.isFinishing());
        AppHost.follow(MainActivity.class);
        String userId = UserManager.getInstance().getUserId();
        assertFalse(userId.isEmpty());
        // 10001 is the seeded user of the phone "device-vip"
        assertFalse("10001".equals(userId));
    }

    @Test
    public void unknownUserIsSentToReLoginWhoseButtonLogsInAgain() throws Exception {
        MainActivity main = AppHost.startApp();
        UserPersenterFragment mine = AppHost.tab(main, UserPersenterFragment.class);
        // the main screen's and the mine tab's profile reads both done
        AppHost.waitFor("the profile", () -> main.insetDialogPending && mine.presenter != null && !mine.presenter.isReady());
        // the backend starts afresh and no longer knows the user; the mine tab asks for the profile
        other = otherServer(null, null);
        use(other.getHost());
        main.tabView.getChildAt(3).performClick();
        Intent intent = AppHost.nextStarted(RestartLoginActivity.class);
        assertTrue(UserManager.getInstance().getUserId().isEmpty());

        RestartLoginActivity relogin = AppHost.open(RestartLoginActivity.class, intent);
        assertEquals("错误码：3001，错误信息：登录已失效,请重新登录",
                ((TextView) relogin.findViewById(R.id.tv_message)).getText().toString());
        relogin.findViewById(R.id.btn_login).performClick();
        AppHost.waitFor("the login", relogin::isFinishing);
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertFalse(UserManager.getInstance().getUserId().isEmpty());
    }
}
