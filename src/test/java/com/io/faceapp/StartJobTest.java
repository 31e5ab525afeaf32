package com.io.faceapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.io.faceapp.main.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.user.manager.UserManager;
import app.util.helper.AppHelper;

/** J1: the start loads the config, logs in as a guest and opens the main screen. */
@RunWith(RobolectricTestRunner.class)
public class StartJobTest {

    @Test
    public void startOpensMainAfterConfigAndGuestLogin() {
        AppHost.freshDevice(null);
        AppHost.launch();
        MainActivity main = AppHost.follow(MainActivity.class);
        assertFalse(UserManager.getInstance().getUserId().isEmpty());
        assertEquals(6, AppHelper.getInstance().getMainContent().size());
        assertFalse(main.isFinishing());
    }
}
