/*
 * Maps numeric string codes to fully qualified activity class names and hands that table to
 * UrlRouter when register is called. The names come from Class.getName, so they follow the classes
 * if they are renamed or moved. The static block fills the map when the class is first loaded, so
 * the table is already complete by the time register runs.
 */
package app.route;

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

import app.launch.UrlRouter;

import java.util.HashMap;

public class RouteTable {

    public static final String mainActivity = MainActivity.class.getName();
    public static final String htmlActivity = HtmlActivity.class.getName();
    public static final String restartLoginActivity = RestartLoginActivity.class.getName();
    public static final String hVideoAdActivity = HVideoAdActivity.class.getName();

    //我的
    public static final String userPersenterActivity=UserPersenterActivity.class.getName();
    public static final String anchorPersenterActivity=AnchorPersenterActivity.class.getName();
    public static final String anchorMediaActivity=AnchorMediaActivity.class.getName();


    //漫画详情页
    public static final String cartoonDetailsActivity = CartoonDetailsActivity.class.getName();
    //章节
    public static final String cartoonChapterImageActivity = CartoonChapterImageActivity.class.getName();
    //分类列表
    public static final String cartoonCategorylistActivity = CartoonCategorylistActivity.class.getName();
    //小说详情
    public static final String bookDetailsActivity = BookDetailsActivity.class.getName();
    //小说章节详情
    public static final String bookChapterTextActivity = BookChapterTextActivity.class.getName();



    /**
     * Keys are strings, not numbers, and not contiguous: codes such as "5" or "12" have no entry,
     * so lookups for them find nothing. The map is public and mutable, so entries added elsewhere
     * before register are passed on too.
     */
    public static HashMap<String, String> activityByCode = new HashMap<>();

    static
    {
        activityByCode.put("1", mainActivity);
        activityByCode.put("2", htmlActivity);
        activityByCode.put("3", anchorPersenterActivity);
        activityByCode.put("4", restartLoginActivity);
        activityByCode.put("6", anchorMediaActivity);
        activityByCode.put("7", hVideoAdActivity);
        activityByCode.put("11", userPersenterActivity);
        activityByCode.put("45", cartoonDetailsActivity);
        activityByCode.put("46", cartoonChapterImageActivity);
        activityByCode.put("47", cartoonCategorylistActivity);
        activityByCode.put("48", bookDetailsActivity);
        activityByCode.put("49", bookChapterTextActivity);

    }

    /**
     * Passes the whole code table to UrlRouter in a single call.
     */
    public static void register()
    {
        UrlRouter.addExtraParams(activityByCode);
    }

}
