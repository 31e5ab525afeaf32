/*
 * Shows short toast messages from anywhere through the application context. On Android O and
 * newer, each call creates a plain system toast. On older versions, one static Toast with a custom
 * layout is built once and reused, and each call updates its text and the visibility of its number
 * view.
 */
package app.util.helper;

import android.os.Build;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.io.faceapp.BookApplication;
import com.ls.huli.gangtiezhuzhu.R;

/**
 * ToastUtils
 */

public class ToastUtils {

    public static Toast toast;


    /**
     * showMessage
     *
     * @param message Info
     */
    public static void showMessage(final String message) {
        // Same as show: both pass number as false, so the number view stays invisible on older
        // versions.
        showWithNum(message, false);
    }


    /**
     * show
     *
     * @param message info
     */
    public static void show(final String message) {
        showWithNum(message, false);
    }

    public static void showWithNum(final String message, final boolean number) {
        Spanned spanned = new SpannedString(message);
        showToast(spanned, Gravity.NO_GRAVITY, number);
    }

    public static void showToast(Spanned message, final int gravity, boolean number) {
        // TextUtils.isEmpty also treats null as empty, so a null or empty message becomes an empty
        // SpannedString before it is shown.
        if (TextUtils.isEmpty(message)) message = new SpannedString("");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                Toast.makeText(BookApplication.getInstance().getContext(), message, Toast.LENGTH_SHORT).show();
            } catch (WindowManager.BadTokenException e) {
                e.printStackTrace();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
            // On this path the gravity and number arguments are ignored.
            return;
        }
        try {
            if (toast == null) {
                toast = new Toast(BookApplication.getInstance().getContext());
                toast.setDuration(Toast.LENGTH_SHORT);
                // Gravity is applied only when the shared toast is first created, so later calls
                // passing a different gravity keep the first one.
                toast.setGravity(gravity, 0, 0);
                View toastView = View.inflate(BookApplication.getInstance().getContext(), R.layout.o_view_toast_center_layout, null);
                toast.setView(toastView);
            }
            ((TextView) toast.getView().findViewById(R.id.view_toast_text)).setText(message);
            // INVISIBLE rather than GONE keeps the number view's space in the layout whether it is
            // shown or not.
            toast.getView().findViewById(R.id.view_toast_num).setVisibility(number ? View.VISIBLE : View.INVISIBLE);
            toast.show();
        } catch (RuntimeException e) {
            e.printStackTrace();
        }

    }

}
