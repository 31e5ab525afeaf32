package com.io.faceapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.IBinder;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.io.faceapp.adbyte.view.activity.HVideoAdActivity;
import com.io.faceapp.main.ui.activity.MainActivity;
import com.io.faceapp.main.ui.activity.StartActivity;
import com.liulishuo.filedownloader.services.FileDownloadService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Callable;

import ads.VideoAdManager;
import app.download.DownloadManager;
import app.launch.StorageManager;
import app.net.ApiConfig;
import app.user.manager.UserManager;
import app.util.helper.AppHelper;
import app.util.helper.PreferenceStore;
import example.server.ApiServer;

/**
 * What the tests and the start command need of the host: the backend stand-in (started once, the
 * app pointed at it through "api.host"), a new install on a new phone for each test, the main
 * looper run until something holds, and the screens of the test driven as the system would: what
 * the app starts is built and resumed, what it finishes is destroyed.
 */
public final class AppHost {

    private static ApiServer server;
    private static IBinder downloadService;

    /** The screens open now, and every one the app brought up (built or given a new intent). */
    private static final List<ActivityController<? extends Activity>> open = new ArrayList<>();
    private static final List<Activity> shown = new ArrayList<>();
    private static int followed;

    /** What the app asked other apps to do (intents without a component), since the start. */
    public static final List<Intent> outside = new ArrayList<>();

    private AppHost() {
    }

    public static synchronized ApiServer server() {
        if (server == null) {
            server = ApiServer.start();
            System.setProperty("api.host", server.getHost());
        }
        return server;
    }

    /**
     * A new install on a new phone, as a test's own start: phone-state granted, the IMEI given
     * (null: one the server has not seen, so a guest of its own). App statics outlive a test while
     * Robolectric gives each test a new app with new files: the user manager (user, VIP state,
     * device id), the video ad manager (an ad page playing), the preferences, the api address, the
     * last back press and the download manager (folder, listeners of earlier screens, tasks) with
     * FileProvider's roots are taken afresh (the config stays until the start loads it: views of
     * earlier tests may still be laid out); the screens of earlier tests are let go.
     */
    public static void freshDevice(String imei) {
        server();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf(app.getSystemService(TelephonyManager.class)).setImei(imei != null ? imei : "phone-" + UUID.randomUUID());
        UserManager.instance = null;
        VideoAdManager.instance = null;
        PreferenceStore.preferences = null;
        AppHelper.getInstance().lastClickTime = 0;
        ApiConfig.instance = null;
        DownloadManager.instance = null;
        DownloadManager.downloadDir = StorageManager.getInstance().getDownloadDir();
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
        open.clear();
        shown.clear();
        outside.clear();
        followed = 0;
    }

    /** The launcher screen, built as a tap on the app's icon would. */
    public static StartActivity launch() {
        Application app = RuntimeEnvironment.getApplication();
        return open(StartActivity.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    /** A new install on a phone of the given IMEI (null: a new one) started up to its main tabs. */
    public static MainActivity startApp(String imei) {
        freshDevice(imei);
        launch();
        final MainActivity main = follow(MainActivity.class);
        run("the main tabs", () -> main.mFragments != null);
        return main;
    }

    /** A new guest on a new phone, started up to its main tabs. */
    public static MainActivity startApp() {
        return startApp(null);
    }

    /** Runs the main looper, its clock moved on 100 ms a step, until the condition holds. */
    public static void waitFor(String what, Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 20000;
        try {
            while (true) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                if (Boolean.TRUE.equals(condition.call())) {
                    return;
                }
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("timed out waiting for " + what);
                }
                Thread.sleep(5);
            }
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new AssertionError(what, e);
        }
    }

    /** Like waitFor, but each step also builds what the app started and destroys what finished. */
    public static void run(String what, final Callable<Boolean> condition) {
        waitFor(what, () -> {
            step();
            return condition.call();
        });
    }

    /** Runs the app until an activity of the class comes up that no earlier follow answered. */
    public static <T extends Activity> T follow(final Class<T> cls) {
        final Activity[] found = new Activity[1];
        run(cls.getSimpleName(), () -> {
            for (int i = followed; i < shown.size() && found[0] == null; i++) {
                if (cls.isInstance(shown.get(i))) {
                    found[0] = shown.get(i);
                    followed = i + 1;
                }
            }
            return found[0] != null;
        });
        return cls.cast(found[0]);
    }

    /** How many activities of the class the app has brought up since the start. */
    public static int count(Class<? extends Activity> cls) {
        int n = 0;
        for (Activity a : shown) {
            n += cls.isInstance(a) ? 1 : 0;
        }
        return n;
    }

    /**
     * The next screen the app brings up (after the last one followed or opened), which must be of
     * the class.
     */
    public static <T extends Activity> T next(Class<T> cls) {
        int from = followed;
        T found = follow(cls);
        assertEquals("the next screen", cls, shown.get(from).getClass());
        return found;
    }

    /** Builds, resumes and keeps track of an activity the test opens itself. */
    public static <T extends Activity> T open(Class<T> cls, Intent intent) {
        T activity = build(cls, intent);
        followed = shown.size();
        return activity;
    }

    private static <T extends Activity> T build(Class<T> cls, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        open.add(c);
        shown.add(c.get());
        return c.get();
    }

    /** The controller of an open activity, to leave and return to it as the user would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> ActivityController<T> controller(T activity) {
        for (ActivityController<? extends Activity> c : open) {
            if (c.get() == activity) {
                return (ActivityController<T>) c;
            }
        }
        throw new AssertionError("not open: " + activity);
    }

    /** Runs the app (building nothing) until it has started an activity of the class; its intent. */
    public static Intent nextStarted(Class<? extends Activity> cls) {
        final Application app = RuntimeEnvironment.getApplication();
        waitFor(cls.getSimpleName() + " started", () -> shadowOf(app).peekNextStartedActivity() != null);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * Plays the ad page the app starts next (the ad stand-in plays it whole) to its end and
     * destroys it; answers its intent.
     */
    public static Intent playAd() {
        final HVideoAdActivity ad = next(HVideoAdActivity.class);
        run("the ad played", ad::isDestroyed);
        return ad.getIntent();
    }

    /**
     * Binds the download library's service as the system would (Robolectric binds none by
     * itself): its binder is the service's own, running in this process. The service is built once:
     * a second one would take the library's messages (which go through a static flow in one
     * process) from the one the library stays bound to.
     */
    public static void bindDownloadService() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, FileDownloadService.SeparateProcessService.class);
        if (downloadService == null) {
            downloadService = Robolectric.buildService(FileDownloadService.SeparateProcessService.class, intent)
                    .create().get().onBind(intent);
        }
        shadowOf(app).setComponentNameAndServiceForBindService(intent.getComponent(), downloadService);
    }

    /** The latest dialog shown, when it is of the class and still showing; else null. */
    public static <T extends Dialog> T dialog(Class<T> cls) {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.getClass() == cls && d.isShowing() ? cls.cast(d) : null;
    }

    /** The latest dialog, which must be a showing one of the class. */
    public static <T extends Dialog> T shownDialog(Class<T> cls) {
        T d = dialog(cls);
        assertNotNull("no " + cls.getSimpleName() + " shown", d);
        return d;
    }

    /** The page of the class among the main screen's tabs. */
    public static <T extends Fragment> T tab(MainActivity main, Class<T> cls) {
        for (Fragment f : main.mFragments) {
            if (cls.isInstance(f)) {
                return cls.cast(f);
            }
        }
        throw new AssertionError("no tab " + cls.getSimpleName());
    }

    /** The view of a list row, scrolled into sight first. */
    public static View row(final RecyclerView list, final int position) {
        list.scrollToPosition(position);
        waitFor("row " + position, () -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void step() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
            if (intent.getComponent() == null) {
                outside.add(intent);
                continue;
            }
            ActivityController<? extends Activity> running = reused(intent);
            if (running != null) {
                running.newIntent(intent);
                shown.add(running.get());
            } else {
                build(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
            }
        }
        for (int i = 0; i < open.size(); i++) {
            if (open.get(i).get().isFinishing()) {
                open.remove(i--).pause().stop().destroy();
            }
        }
    }

    /**
     * The open instance a start goes to when the manifest makes its activity single-task, or
     * single-top and it is the top screen (the last one open that is not finishing).
     */
    private static ActivityController<? extends Activity> reused(Intent intent) throws PackageManager.NameNotFoundException {
        ActivityInfo info = RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(intent.getComponent(), 0);
        ActivityController<? extends Activity> top = null;
        for (ActivityController<? extends Activity> c : open) {
            if (c.get().isFinishing()) {
                continue;
            }
            top = c;
            if (info.launchMode == ActivityInfo.LAUNCH_SINGLE_TASK && c.get().getClass().getName().equals(info.name)) {
                return c;
            }
        }
        return info.launchMode == ActivityInfo.LAUNCH_SINGLE_TOP && top != null
                && top.get().getClass().getName().equals(info.name) ? top : null;
    }

    /** The view tree as text: class, id, bounds and text of each shown view. */
    public static String dump(View v) {
        StringBuilder out = new StringBuilder();
        dump(v, 0, out);
        return out.toString();
    }

    private static void dump(View v, int depth, StringBuilder out) {
        if (v.getVisibility() == View.GONE) {
            return;
        }
        for (int i = 0; i < depth; i++) {
            out.append("  ");
        }
        out.append(v.getClass().getSimpleName());
        if (v.getId() != View.NO_ID) {
            try {
                out.append(" #").append(v.getResources().getResourceEntryName(v.getId()));
            } catch (Resources.NotFoundException e) {
                out.append(" #").append(v.getId());
            }
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.append(" \"").append(((TextView) v).getText()).append('"');
        }
        out.append('\n');
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                dump(g.getChildAt(i), depth + 1, out);
            }
        }
    }
}
