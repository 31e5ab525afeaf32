package com.io.faceapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.ViewGroup;

import com.io.faceapp.main.ui.activity.MainActivity;
import com.io.faceapp.main.ui.activity.StartActivity;
import com.ls.huli.gangtiezhuzhu.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.user.manager.UserManager;
import app.util.helper.AppHelper;

/**
 * The start loads the config, logs in as a guest, shows the splash ad of the configured source
 * (the data set's "5") and opens the main screen once its five seconds are over.
 */
@RunWith(RobolectricTestRunner.class)
public class StartJobTest {

    @Test
    public void startOpensMainAfterConfigGuestLoginAndSplash() {
        AppHost.freshDevice(null);
        StartActivity start = AppHost.launch();
        final ViewGroup adGroup = start.findViewById(R.id.start_ad_group);
        AppHost.run("the splash ad", () -> AppHost.dump(adGroup).contains("广告"));
        long shown = SystemClock.uptimeMillis();
        MainActivity main = AppHost.follow(MainActivity.class);
        assertTrue(SystemClock.uptimeMillis() - shown >= 4500);
        assertFalse(UserManager.getInstance().getUserId().isEmpty());
        assertEquals(6, AppHelper.getInstance().getMainContent().size());
        assertFalse(main.isFinishing());
        assertTrue(start.isFinishing());
    }
}
