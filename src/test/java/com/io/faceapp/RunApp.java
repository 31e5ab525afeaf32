package com.io.faceapp;

import android.app.Application;

import com.io.faceapp.main.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Not a test: the start command. Starts the backend stand-in, launches the app's launcher activity
 * under Robolectric, follows the start to MainActivity and prints the screen it shows.
 * Run with:  mvn -B -q test -Dtest=RunApp
 */
@RunWith(RobolectricTestRunner.class)
public class RunApp {
    @Test
    public void run() {
        System.out.println("backend stand-in at " + AppHost.server().getHost());
        Application app = RuntimeEnvironment.getApplication();
        AppHost.freshDevice(null);
        AppHost.launch();
        MainActivity main = AppHost.follow(MainActivity.class);
        AppHost.waitFor("the main screen", () -> !main.isFinishing());
        System.out.println("=== " + app.getClass().getName() + " / " + main.getClass().getName() + " ===");
        System.out.print(AppHost.dump(main.getWindow().getDecorView()));
    }
}
