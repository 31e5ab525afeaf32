package com.io.faceapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.ViewGroup;

import com.io.faceapp.adbyte.view.activity.HVideoAdActivity;
import com.io.faceapp.book.activity.BookChapterTextActivity;
import com.io.faceapp.book.activity.BookDetailsActivity;
import com.io.faceapp.cartoon.activity.CartoonCategorylistActivity;
import com.io.faceapp.cartoon.activity.CartoonChapterImageActivity;
import com.io.faceapp.cartoon.activity.CartoonDetailsActivity;
import com.io.faceapp.html.activity.HtmlActivity;
import com.io.faceapp.main.ui.activity.MainActivity;
import com.io.faceapp.user.ui.activity.AnchorMediaActivity;
import com.io.faceapp.user.ui.activity.AnchorPersenterActivity;
import com.io.faceapp.user.ui.activity.RestartLoginActivity;
import com.io.faceapp.user.ui.activity.UserPersenterActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

import app.launch.UrlRouter;

/** The url router (its table registered at start) and the HTML page it opens. */
@RunWith(RobolectricTestRunner.class)
public class RouterTest {

    @Before
    public void setUp() {
        // Starts each test from a fresh device, so routing does not depend on state earlier tests
        // left behind.
        AppHost.freshDevice(null);
    }

    /**
     * Builds host?type=..&content=.. with the JSON URL-encoded as one query value, for example
     * {"id":"101"} becomes %7B%22id%22%3A%22101%22%7D; nextStarted then returns the intent started
     * for the expected screen class.
     */
    private static Intent open(String host, String type, String json, Class<? extends Activity> screen) throws Exception {
        UrlRouter.openUrl("huayan://" + host + "?type=" + type + "&content=" + URLEncoder.encode(json, "UTF-8"));
        return AppHost.nextStarted(screen);
    }

    @Test
    public void eachRouteCodeOpensItsScreenWithItsExtrasAndAnUnknownOneTheMain() throws Exception {
        // LinkedHashMap keeps the codes in insertion order; every code must copy the JSON's id and
        // title into string extras of the intent it starts.
        Map<String, Class<? extends Activity>> screens = new LinkedHashMap<>();
        screens.put("1", MainActivity.class);
        screens.put("2", HtmlActivity.class);
        screens.put("3", AnchorPersenterActivity.class);
        screens.put("4", RestartLoginActivity.class);
        screens.put("6", AnchorMediaActivity.class);
        screens.put("7", HVideoAdActivity.class);
        screens.put("11", UserPersenterActivity.class);
        screens.put("45", CartoonDetailsActivity.class);
        screens.put("46", CartoonChapterImageActivity.class);
        screens.put("47", CartoonCategorylistActivity.class);
        screens.put("48", BookDetailsActivity.class);
        screens.put("49", BookChapterTextActivity.class);
        for (Map.Entry<String, Class<? extends Activity>> screen : screens.entrySet()) {
            Intent intent = open("jump", screen.getKey(), "{\"id\":\"101\",\"title\":\"标题\"}", screen.getValue());
            assertEquals("101", intent.getStringExtra("id"));
            assertEquals("标题", intent.getStringExtra("title"));
        }

        // Code 99 is not in the table: under the jump host it falls back to MainActivity with
        // FLAG_ACTIVITY_CLEAR_TOP set, which the bit mask checks.
        Intent unknown = open("jump", "99", "{\"id\":\"101\"}", MainActivity.class);
        assertTrue((unknown.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        // Under the navigation host the same unknown code also lands on MainActivity, marked by
        // the extra intent set to "navigation".
        Intent navigation = open("navigation", "99", "{\"target_id\":\"11\"}", MainActivity.class);
        assertEquals("navigation", navigation.getStringExtra("intent"));
    }

    @Test
    public void htmlPageShowsTheUrlItIsGiven() throws Exception {
        String url = AppHost.server().getHost() + "/files/page_1.png";
        HtmlActivity page = AppHost.open(HtmlActivity.class, open("jump", "2", "{\"url\":\"" + url + "\",\"title\":\"活动说明\"}", HtmlActivity.class));
        // The WebView's shadow records the last url passed to it for loading, which must equal the
        // url in the route's JSON.
        assertEquals(url, shadowOf(page.webView).getLastLoadedUrl());
        // The toolbar is expected to be the first child of the layout that holds the web view.
        ViewGroup root = (ViewGroup) page.webView.getParent();
        assertEquals("活动说明", ((Toolbar) root.getChildAt(0)).getTitle());
    }
}
