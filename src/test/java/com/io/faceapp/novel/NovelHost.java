package com.io.faceapp.novel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.IBinder;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.view.View;

import com.io.faceapp.AppHost;
import com.io.faceapp.adbyte.view.activity.HVideoAdActivity;
import com.io.faceapp.book.activity.BookDetailsActivity;
import com.io.faceapp.book.fragment.IndexBookSquareFragment;
import com.io.faceapp.book.fragment.TabContentFragment;
import com.io.faceapp.main.ui.activity.MainActivity;
import com.io.faceapp.main.ui.activity.StartActivity;
import com.liulishuo.filedownloader.services.FileDownloadService;
import com.ls.huli.gangtiezhuzhu.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.UUID;

import app.download.DownloadManager;
import app.launch.StorageManager;
import app.user.manager.UserManager;

/**
 * What the novel job tests share: the start run as a new guest (a device the server has not seen,
 * so its shelf, unlocks and counts start afresh), rows of a list, and the reward video the app
 * starts, played to its end and closed.
 */
final class NovelHost {

    private NovelHost() {
    }

    /** The app started from its launcher on a new device, up to the loaded main screen. */
    static MainActivity startAsNewGuest() {
        AppHost.server();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf(app.getSystemService(TelephonyManager.class)).setImei("novel-" + UUID.randomUUID());
        UserManager.getInstance().deviceId = null;
        UserManager.getInstance().clearUser();
        Robolectric.buildActivity(StartActivity.class).setup();
        final MainActivity main = AppHost.follow(MainActivity.class);
        AppHost.waitFor("the main tabs", () -> main.mFragments != null);
        return main;
    }

    /**
     * A book's details, opened with a tap on its row in the first channel of the channels tab
     * (rows: 1 and 4 are 301, 5 is 303, 6 is 302, 7 is 304).
     */
    static BookDetailsActivity openBook(MainActivity main, int row) {
        TabContentFragment channels = page(main, TabContentFragment.class);
        main.viewPager.setCurrentItem(main.mFragments.indexOf(channels));
        final IndexBookSquareFragment first = (IndexBookSquareFragment) channels.fragments.get(0);
        AppHost.waitFor("channel 1", () -> first.squareAdapter.getData().size() > 0);
        row((RecyclerView) first.getView().findViewById(R.id.book_recycler_view), row).performClick();
        final BookDetailsActivity details = open(BookDetailsActivity.class);
        AppHost.waitFor("the details", () -> details.chaptersAdapter != null);
        return details;
    }

    /** Waits until the app has started an activity, and builds it; it must be of the given class. */
    static <T extends Activity> T awaitOpen(Class<T> cls) {
        AppHost.waitFor(cls.getSimpleName(),
                () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return open(cls);
    }

    @SuppressWarnings("unchecked")
    static <T extends Fragment> T page(MainActivity main, Class<T> cls) {
        for (Fragment f : main.mFragments) {
            if (cls.isInstance(f)) {
                return (T) f;
            }
        }
        throw new AssertionError("no " + cls.getSimpleName() + " tab");
    }

    /** The view of a list row, scrolled into sight first. */
    static View row(final RecyclerView list, final int position) {
        list.scrollToPosition(position);
        AppHost.waitFor("row " + position, () -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The next activity the app started, which must be of the given class; not built. */
    static Intent started(Class<? extends Activity> cls) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("nothing started, expected " + cls.getSimpleName(), intent);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Builds the next started activity, which must be of the given class. */
    static <T extends Activity> T open(Class<T> cls) {
        return Robolectric.buildActivity(cls, started(cls)).setup().get();
    }

    /**
     * Binds the download library's service as the system would (Robolectric binds none by
     * itself); the library's own service then downloads in this process. The app's download
     * folder and FileProvider's roots are statics taken once a process, while each test's app has
     * folders of its own: both are taken afresh, and the download listeners of earlier tests'
     * screens (never destroyed) dropped. Call it before opening the screen that downloads.
     */
    static void bindDownloadService() throws ReflectiveOperationException {
        DownloadManager.downloadDir = StorageManager.getInstance().getDownloadDir();
        DownloadManager.getInstance().listeners.clear();
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, FileDownloadService.SeparateProcessService.class);
        IBinder binder = Robolectric.buildService(FileDownloadService.SeparateProcessService.class, intent)
                .create().get().onBind(intent);
        shadowOf(app).setComponentNameAndServiceForBindService(intent.getComponent(), binder);
    }

    /** Plays the reward video the app starts (the ad stand-in plays it whole) and closes it. */
    static void playRewardVideo() {
        AppHost.waitFor("the reward video",
                () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        ActivityController<HVideoAdActivity> ad =
                Robolectric.buildActivity(HVideoAdActivity.class, started(HVideoAdActivity.class)).setup();
        AppHost.waitFor("the reward video to end", () -> ad.get().isFinishing());
        ad.pause().stop().destroy();
    }
}
