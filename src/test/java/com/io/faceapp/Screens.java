package com.io.faceapp;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;

import com.io.faceapp.cartoon.activity.CartoonDetailsActivity;
import com.io.faceapp.main.ui.activity.MainActivity;
import com.io.faceapp.main.ui.activity.StartActivity;
import com.liulishuo.filedownloader.services.FileDownloadService;
import com.ls.huli.gangtiezhuzhu.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.download.DownloadManager;
import app.launch.StorageManager;
import app.user.manager.UserManager;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Callable;

/**
 * The screens of one test, driven as the system would: what the app starts is built and resumed,
 * what it finishes is destroyed.
 */
final class Screens {

    private final List<ActivityController<? extends Activity>> open = new ArrayList<>();

    /** Every activity the app started, in order, finished or not. */
    final List<Class<?>> started = new ArrayList<>();

    /** What the app asked other apps to do (intents without a component). */
    final List<Intent> outside = new ArrayList<>();

    /**
     * Runs the start (config, guest login) as a new install on a new device, so the test has a
     * guest of its own, and answers the main screen. App statics live on across tests while
     * Robolectric gives each test a new app and new files: the device id the app keeps and the
     * download folder it took from an earlier test's files are let go.
     */
    MainActivity startApp() {
        AppHost.server();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setImei("t9-" + UUID.randomUUID());
        UserManager.getInstance().clearUser();
        UserManager.getInstance().deviceId = null;
        DownloadManager.downloadDir = StorageManager.getInstance().getDownloadDir();
        open.add(Robolectric.buildActivity(StartActivity.class).setup());
        return until(MainActivity.class);
    }

    /**
     * Binds the download library's service as the system would (Robolectric binds no service by
     * itself): its binder is the service's own, built here and running in this process.
     */
    void bindDownloadService() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, FileDownloadService.SeparateProcessService.class);
        IBinder binder = Robolectric.buildService(FileDownloadService.SeparateProcessService.class, intent)
                .create().get().onBind(intent);
        shadowOf(app).setComponentNameAndServiceForBindService(intent.getComponent(), binder);
    }

    <T extends Activity> T open(Class<T> cls, Intent intent) {
        started.add(cls);
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        open.add(c);
        return c.get();
    }

    /** The fragment of the class among the main screen's tabs. */
    static <T extends Fragment> T tab(MainActivity main, Class<T> cls) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                return cls.cast(f);
            }
        }
        throw new AssertionError("no tab " + cls.getSimpleName());
    }

    /** Starts the app and opens a cartoon's details with the intent the app builds. */
    CartoonDetailsActivity details(String id) {
        final CartoonDetailsActivity details = open(CartoonDetailsActivity.class,
                new Intent(startApp(), CartoonDetailsActivity.class).putExtra("id", id));
        run("details", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return details.chaptersAdapter != null;
            }
        });
        return details;
    }

    /** Taps a chapter of the details (from 0). */
    static void tapChapter(CartoonDetailsActivity details, int index) {
        ((RecyclerView) details.findViewById(R.id.details_chapters_content)).getChildAt(index).performClick();
    }

    /** Runs the app until the condition holds. */
    void run(String what, final Callable<Boolean> condition) {
        AppHost.waitFor(what, new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                step();
                return condition.call();
            }
        });
    }

    /** Runs the app for so many steps of 100 ms. */
    void idle(final int steps) {
        final int[] done = {0};
        run(steps + " steps", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ++done[0] >= steps;
            }
        });
    }

    /** Runs the app until an activity of the class is open, and answers the latest. */
    <T extends Activity> T until(final Class<T> cls) {
        run(cls.getSimpleName(), new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return find(cls) != null;
            }
        });
        return find(cls);
    }

    /** The latest open (not finishing) activity of the class, or null. */
    <T extends Activity> T find(Class<T> cls) {
        for (int i = open.size() - 1; i >= 0; i--) {
            Activity a = open.get(i).get();
            if (cls.isInstance(a) && !a.isFinishing()) {
                return cls.cast(a);
            }
        }
        return null;
    }

    private void step() {
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (intent.getComponent() == null) {
                outside.add(intent);
                continue;
            }
            try {
                open(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
            } catch (ClassNotFoundException e) {
                throw new AssertionError(e);
            }
        }
        for (int i = 0; i < open.size(); i++) {
            if (open.get(i).get().isFinishing()) {
                open.remove(i--).pause().stop().destroy();
            }
        }
    }
}
