package com.io.faceapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import com.io.faceapp.main.ui.activity.MainActivity;
import com.io.faceapp.main.ui.activity.StartActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.user.manager.UserManager;
import app.util.helper.AppHelper;

/** J1: the start loads the config, logs in as a guest and opens the main screen. */
@RunWith(RobolectricTestRunner.class)
public class StartJobTest {

    @Before
    public void setUp() {
        AppHost.server();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
    }

    @Test
    public void startOpensMainAfterConfigAndGuestLogin() {
        Robolectric.buildActivity(StartActivity.class).setup();
        MainActivity main = AppHost.follow(MainActivity.class);
        assertFalse(UserManager.getInstance().getUserId().isEmpty());
        assertEquals(6, AppHelper.getInstance().getMainContent().size());
        assertFalse(main.isFinishing());
    }
}
