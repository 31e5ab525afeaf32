package com.io.faceapp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.io.faceapp.cartoon.activity.CartoonChapterImageActivity;
import com.io.faceapp.cartoon.activity.CartoonDetailsActivity;
import com.io.faceapp.cartoon.activity.CartoonMoreActivity;
import com.io.faceapp.html.activity.HtmlActivity;
import com.io.faceapp.main.entity.DownloadConfig;
import com.ls.huli.gangtiezhuzhu.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

import app.cartoon.dialog.UnlockDialog;
import app.download.DownloadManager;
import app.util.helper.AppHelper;

/**
 * "More chapters": the unlock dialog counts the reward videos watched (chapter_more,
 * add_video_num) until the server unlocks, then the partner app of the config's down_info is
 * downloaded, or its h5 page opened.
 */
@RunWith(RobolectricTestRunner.class)
public class CartoonMoreJobTest {

    /** Opens the unlock dialog and watches videos until the server unlocks (2 for cartoons). */
    private static void unlock(CartoonMoreActivity more) {
        // The tap shows the dialog at once; shownDialog fails unless the latest dialog is a
        // showing UnlockDialog.
        more.findViewById(R.id.book_unlock).performClick();
        final UnlockDialog dialog = AppHost.shownDialog(UnlockDialog.class);
        final TextView button = dialog.findViewById(R.id.dialog_book_unlock);
        // Two rounds: each one waits until the button has left the texts the condition excludes,
        // checks that the dialog is still up, taps the button and plays the ad.
        for (int video = 1; video <= 2; video++) {
            // the status shown once the last video is over and the count re-read
            AppHost.run("status", () -> !button.getText().toString().startsWith("查询") && !"请稍等".equals(button.getText().toString()));
            assertTrue("locked before video " + video, dialog.isShowing());
            button.performClick();
            // playAd requires the very next screen the app brings up to be the ad page and runs
            // until that page is destroyed, so any other screen in between fails the test.
            AppHost.playAd();
        }
        // Only after the second video should the dialog close, with unlockState reading "1".
        AppHost.run("unlocked", () -> !dialog.isShowing());
        assertEquals("1", more.unlockState);
    }

    @Test
    public void moreChaptersUnlockAfterTwoVideosThenThePartnerAppDownloads() throws Exception {
        CartoonDetailsActivity details = CartoonDetailsJobTest.details(AppHost.startApp(), "101");
        // Bound before the download is asked for, since Robolectric binds no service by itself;
        // AppHost keeps one service instance across tests.
        AppHost.bindDownloadService();
        details.findViewById(R.id.book_btn_more).performClick();
        final CartoonMoreActivity more = AppHost.follow(CartoonMoreActivity.class);
        assertEquals("星海旅人", ((TextView) more.findViewById(R.id.book_tv_title)).getText().toString());

        unlock(more);
        AppHost.run("download", () -> "立即安装".equals(more.downloadText.getText().toString()));
        File apk = new File(DownloadManager.getInstance().getDownloadFilePath(more.apkPath));
        assertArrayEquals(Files.readAllBytes(new File("stubs/example/server/files/partner.apk").toPath()),
                Files.readAllBytes(apk.toPath()));
        // The install request names no component, so AppHost's step puts it in outside rather than
        // building a screen; its MIME type marks an APK.
        AppHost.run("install asked", () -> !AppHost.outside.isEmpty());
        assertEquals("application/vnd.android.package-archive", AppHost.outside.get(0).getType());
    }

    @Test
    public void theReadersLastChapterLeadsToMoreChaptersWhoseH5PageOpens() {
        CartoonDetailsActivity details = CartoonDetailsJobTest.details(AppHost.startApp(), "106");
        DownloadConfig partner = AppHelper.getInstance().getAppConfig().getDown_info();
        String h5 = partner.getH5_url();
        partner.setH5_url(AppHost.server().getHost() + "/h5/partner");
        try {
            // Taps the first laid-out chapter row, whose reader is expected to offer the
            // unlock-all label on its next button.
            CartoonDetailsJobTest.tapChapter(details, 0);
            CartoonChapterImageActivity reader = AppHost.follow(CartoonChapterImageActivity.class);
            TextView next = reader.footerView.findViewById(R.id.btn_chapter_next);
            assertEquals("解锁全部章节", next.getText().toString());
            next.performClick();
            CartoonMoreActivity more = AppHost.follow(CartoonMoreActivity.class);
            assertEquals("106", more.bookId);

            unlock(more);
            HtmlActivity page = AppHost.follow(HtmlActivity.class);
            // The page receives the address set above as its url extra.
            assertEquals(AppHost.server().getHost() + "/h5/partner", page.getIntent().getStringExtra("url"));
        } finally {
            partner.setH5_url(h5);
        }
    }
}
