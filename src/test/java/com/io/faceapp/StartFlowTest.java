/*
 * Drives the app's start through its failure branches against a local API server. Each test either
 * resets the device and launches, or starts the app, and points ApiConfig's shared base url at a
 * reachable or unreachable host with use before the request that reads it. Dialogs are found by
 * their visible text through dialogsWith, which scans every dialog Robolectric recorded as shown,
 * so tests can count repeats of the same failure. A test that needs a second, fresh server keeps
 * it in other, so tearDown stops it even when an assertion fails.
 */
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
import android.widget.TextView;

import com.io.faceapp.main.ui.activity.MainActivity;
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

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import app.net.ApiConfig;
import app.permission.dialog.PermissionDialog;
import app.user.manager.UserManager;
import example.server.ApiServer;

/**
 * Branches of the start (the happy path and its splash are StartJobTest): a config failure, a
 * login failure; the phone-state permission; the forced re-login.
 */
@RunWith(RobolectricTestRunner.class)
public class StartFlowTest {

    /**
     * The Robolectric application, used through its shadow to inspect started activities and to
     * deny permissions.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set only by the re-login test, which starts its own server; null in the other tests.
     */
    private ApiServer other;

    @After
    public void tearDown() {
        // Null unless the test started a second server, so the other tests skip the stop.
        if (other != null) {
            other.stop();
        }
    }

    /** Points the app at the server of the given base url. */
    private static void use(String host) {
        ApiConfig.getInstance().baseUrl = host + "/api/";
    }

    /** The dialogs shown so far whose content or title holds the text. */
    private static List<Dialog> dialogsWith(String text) {
        List<Dialog> found = new ArrayList<>();
        // ShadowDialog keeps every dialog shown in the test, dismissed ones included, so a retried
        // failure adds a second match instead of replacing the first.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // A dialog matches on either its content or its title; text returns an empty string
            // for a missing view, so dialogs without these ids never match.
            if (text(dialog, R.id.tv_content).contains(text) || text(dialog, R.id.tv_title).contains(text)) {
                found.add(dialog);
            }
        }
        return found;
    }

    private static String text(Dialog dialog, int id) {
        TextView view = dialog.findViewById(id);
        // An empty string for an absent view lets callers use contains and equals without a null
        // check.
        return view == null ? "" : view.getText().toString();
    }

    @Test
    public void configFailureShowsItsDialogAndOkRetries() throws Exception {
        AppHost.freshDevice(null);
        // Port 0 binds a free port, and closing the socket at the end of the try leaves a port
        // with no listener, so the config request fails to connect.
        try (ServerSocket closed = new ServerSocket(0)) {
            use("http://127.0.0.1:" + closed.getLocalPort());
        }
        AppHost.launch();
        AppHost.waitFor("the config dialog", () -> !dialogsWith("由于版权保护原因").isEmpty());
        // While the config dialog is up, no activity has been started yet.
        assertNull(shadowOf(app).peekNextStartedActivity());

        // The base url must point at the working server before OK is tapped, since the retried
        // config request reads it.
        use(AppHost.server().getHost());
        dialogsWith("由于版权保护原因").get(0).findViewById(R.id.tv_submit).performClick();
        AppHost.follow(MainActivity.class);
        // A non-empty user id shows the retried config was followed by a login.
        assertFalse(UserManager.getInstance().getUserId().isEmpty());
    }

    @Test
    public void failedLoginShowsItsDialogOkRetriesAndTheServerAsksForReLogin() {
        // The server is expected to reject this device's login with code 3002, as the dialog text
        // waited for below shows.
        AppHost.freshDevice("device-blocked");
        AppHost.launch();
        AppHost.follow(ImeiPermissionActivity.class);
        AppHost.waitFor("the login dialog", () -> !dialogsWith("账号异常，错误码[3002]").isEmpty());

        // 3002 also goes the central way: the re-login screen, with the server's code
        assertEquals("3002", AppHost.nextStarted(RestartLoginActivity.class).getStringExtra("code"));

        dialogsWith("账号异常").get(0).findViewById(R.id.tv_submit).performClick();
        // The count is 2 and not 1 because dialogsWith also returns the first, already answered
        // dialog.
        AppHost.waitFor("the retried login", () -> dialogsWith("账号异常，错误码[3002]").size() == 2);
        AppHost.nextStarted(RestartLoginActivity.class);
        // The retry starts the re-login screen once more and nothing else after it.
        assertNull(shadowOf(app).peekNextStartedActivity());
    }

    @Test
    public void deniedPhonePermissionStillLogsInButNotAsThePhone() {
        AppHost.freshDevice("device-vip");
        // Denied before launch, so the start reaches ImeiPermissionActivity and it asks for the
        // permission.
        shadowOf(app).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        AppHost.launch();
        ImeiPermissionActivity ask = AppHost.follow(ImeiPermissionActivity.class);
        String[] asked = shadowOf(ask).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.READ_PHONE_STATE, asked[0]);
        // the system's permission prompt, answered below as the user would
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, AppHost.outside.get(0).getAction());

        // Robolectric leaves the request unanswered, so the test calls back itself with the
        // activity's request code and a denial.
        ask.onRequestPermissionsResult(ImeiPermissionActivity.REQUEST_CODE, asked, new int[]{PackageManager.PERMISSION_DENIED});
        PermissionDialog why = AppHost.shownDialog(PermissionDialog.class);
        // The tip is the string resource with the settings question appended.
        assertEquals(app.getString(R.string.main_runtime_permission_tips) + "是否立即前往设置?", text(why, R.id.tv_content));
        // The activity stays open while the explanation dialog is up.
        assertFalse(ask.isFinishing());
        // After this tap the activity finishes and the start carries on to the main screen, which
        // the next two lines wait for.
        why.findViewById(R.id.btn_submit).performClick();
        AppHost.waitFor("the start going on", ask::isFinishing);
        AppHost.follow(MainActivity.class);
        String userId = UserManager.getInstance().getUserId();
        // A login happened, and the id checked next shows it was not made as the phone.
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
        other = ApiServer.start();
        // The fresh server holds none of the first server's users, so the id the app holds is
        // unknown to it.
        use(other.getHost());
        // Child 3 of the tab bar is the mine tab; selecting it requests the profile from the new
        // server.
        main.tabView.getChildAt(3).performClick();
        Intent intent = AppHost.nextStarted(RestartLoginActivity.class);
        // The rejected user id is cleared before the re-login screen is used.
        assertTrue(UserManager.getInstance().getUserId().isEmpty());

        RestartLoginActivity relogin = AppHost.open(RestartLoginActivity.class, intent);
        // The screen shows the code and the message that came back with the rejection.
        assertEquals("错误码：3001，错误信息：登录已失效,请重新登录",
                ((TextView) relogin.findViewById(R.id.tv_message)).getText().toString());
        // The login goes to the current base url, the new server, which then knows the new user.
        relogin.findViewById(R.id.btn_login).performClick();
        AppHost.waitFor("the login", relogin::isFinishing);
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertFalse(UserManager.getInstance().getUserId().isEmpty());
    }
}
