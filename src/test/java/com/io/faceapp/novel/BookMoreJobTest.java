/*
 * Reaches the more-chapters screen of a locked book through NovelDetailsJobTest.openBook on row 7.
 * It unlocks the screen with two reward videos that the server counts, and checks what the
 * unlocked button does with the config's download info. unlock and confirmDownload are shared
 * steps. unlock expects the button at its locked label and returns after the unlock toast.
 * confirmDownload taps the same unlock view again and accepts the question it raises. The download
 * test binds the download service first and compares the saved file byte for byte with the
 * server's stub apk. The h5 test swaps the config's h5 url and restores it in finally.
 */
package com.io.faceapp.novel;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.io.faceapp.AppHost;
import com.io.faceapp.book.activity.BookMoreActivity;
import com.io.faceapp.html.activity.HtmlActivity;
import com.io.faceapp.main.entity.DownloadConfig;
import com.io.faceapp.main.ui.activity.MainActivity;
import com.ls.huli.gangtiezhuzhu.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import app.download.DownloadManager;
import app.util.helper.AppHelper;

/**
 * A novel's "more chapters" from a book's details; the videos watched there are counted by the
 * server until the book is unlocked, then the partner app is downloaded and offered for install,
 * or its h5 page opened.
 */
@RunWith(RobolectricTestRunner.class)
public class BookMoreJobTest {

    /** The more-chapters screen of 304 (more chapters still locked), from the "more" button of its details. */
    private static BookMoreActivity openMore(MainActivity main) {
        // Row 7 of the first channel is book 304.
        NovelDetailsJobTest.openBook(main, 7).findViewById(R.id.book_btn_more).performClick();
        return AppHost.next(BookMoreActivity.class);
    }

    /** Watches the two videos the server asks for: the first leaves it locked, the second unlocks. */
    private static void unlock(BookMoreActivity more) {
        TextView button = more.findViewById(R.id.book_tv_download);
        assertEquals("立即查看", button.getText().toString());
        // The count so far lets the wait below spot the dialog the first video opens.
        final int dialogs = ShadowDialog.getShownDialogs().size();
        more.findViewById(R.id.book_unlock).performClick();
        AppHost.playAd();
        AppHost.waitFor("the first video counted", () -> {
            List<Dialog> shown = ShadowDialog.getShownDialogs();
            // The first video counts once a dialog newer than the count has shown and closed
            // again.
            return shown.size() > dialogs && !shown.get(shown.size() - 1).isShowing();
        });
        // One video is not enough: no unlock toast, and the label is unchanged.
        assertFalse(ShadowToast.showedToast("已解锁"));
        assertEquals("立即查看", button.getText().toString());
        more.findViewById(R.id.book_unlock).performClick();
        AppHost.playAd();
        AppHost.waitFor("unlocked", () -> ShadowToast.showedToast("已解锁"));
    }

    /** Taps the unlocked button and answers yes to the download question. */
    private static void confirmDownload(BookMoreActivity more) {
        more.findViewById(R.id.book_unlock).performClick();
        // The download question is the latest dialog, an AppCompat AlertDialog whose message uses
        // the platform message id.
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("将要开始下载\"合作应用\",是否继续下载",
                ((TextView) ask.findViewById(android.R.id.message)).getText().toString());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void videosUnlockThenThePartnerAppDownloadsForInstall() throws Exception {
        MainActivity main = AppHost.startApp();
        // Bound before the screen opens, so the download started after the confirmation has its
        // service.
        AppHost.bindDownloadService();
        BookMoreActivity more = openMore(main);
        unlock(more);
        final TextView button = more.findViewById(R.id.book_tv_download);
        // Once unlocked, the label changes from the view text to the download text.
        assertEquals("立即下载", button.getText().toString());

        confirmDownload(more);
        // The label moves to the install text when the download finishes.
        AppHost.waitFor("the download", () -> "立即安装".equals(button.getText().toString()));

        // Finishing the download also starts the installer: a VIEW intent with the apk mime type.
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        String apkPath = AppHelper.getInstance().getAppConfig().getDown_info().getApk_path();
        // The saved file's location comes from DownloadManager for the config's apk path.
        File apk = new File(DownloadManager.getInstance().getDownloadFilePath(apkPath));
        // The stub path is relative to the directory the tests run in.
        assertArrayEquals(Files.readAllBytes(new File("stubs/example/server/files/partner.apk").toPath()),
                Files.readAllBytes(apk.toPath()));
    }

    @Test
    public void anH5AddressOpensItsPageInstead() {
        MainActivity main = AppHost.startApp();
        DownloadConfig down = AppHelper.getInstance().getAppConfig().getDown_info();
        String served = down.getH5_url();
        // An h5 page on the test server, placed in the shared config before the screen opens.
        String h5 = AppHost.server().getHost() + "/h5/partner";
        down.setH5_url(h5);
        try {
            BookMoreActivity more = openMore(main);
            unlock(more);
            // With an h5 address the unlocked label keeps its view text instead of switching to
            // the download text.
            assertEquals("立即查看", ((TextView) more.findViewById(R.id.book_tv_download)).getText().toString());
            confirmDownload(more);
            Intent page = AppHost.nextStarted(HtmlActivity.class);
            assertEquals(h5, page.getStringExtra("url"));
            // The page's title is the book's title.
            assertEquals("小城春秋", page.getStringExtra("title"));
        } finally {
            down.setH5_url(served);
        }
    }
}
