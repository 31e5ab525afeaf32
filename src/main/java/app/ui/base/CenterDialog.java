/*
 * Base for centred dialogs: setContentView inflates the layout, creates a main-looper Handler and
 * then calls setupViews. The handler lets showCloseButtonDelayed reveal btn_close after a delay,
 * and dismiss clears its pending callbacks and drops it.
 */
package app.ui.base;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatDialog;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.ls.huli.gangtiezhuzhu.R;

public abstract class CenterDialog extends AppCompatDialog {

    /**
     * Called from setContentView after inflation, so views can be looked up here.
     */
    public abstract void setupViews();

    public Handler handler;

    public CenterDialog(Context context) {
        // Defaults to the CenterDialogAnimationStyle theme.
        this(context, R.style.CenterDialogAnimationStyle);
    }

    public CenterDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * @param delay 显示关闭按钮的时长
     */
    public void showCloseButtonDelayed(double delay) {
        // The handler is made here if it is null, and btn_close may not exist; that failure is
        // only printed.
        try {
            // Zero or less shows the button at once; otherwise it is hidden and shown after the
            // delay in seconds, e.g. 1.5 becomes 1500 ms.
            if (delay <= 0) {
                findViewById(R.id.btn_close).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.btn_close).setVisibility(View.GONE);
                try {
                    if (handler == null) {
                        handler = new Handler(Looper.getMainLooper());
                    }
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Skips the reveal if the dialog was closed in the meantime.
                            if (isShowing()) {
                                findViewById(R.id.btn_close).setVisibility(View.VISIBLE);
                            }
                        }
                    }, (long) (delay * 1000));
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets wrap-content height, the default display's width and the given gravity on the
     * attributes object from getAttributes.
     */
    public void applyFullWidthLayout(int gravity) {
        android.view.WindowManager.LayoutParams localLayoutParams = getWindow().getAttributes();

        WindowManager m = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        m.getDefaultDisplay().getMetrics(dm);
        localLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        localLayoutParams.width = m.getDefaultDisplay().getWidth();
        localLayoutParams.gravity = gravity;
    }

    @Override
    public void dismiss() {
        super.dismiss();

        if (handler != null) {
            // Clears any pending close-button reveal; a new handler is made when one is next
            // needed.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        super.setContentView(layoutResID);
        // A fresh handler replaces any earlier one each time a layout is set, and it exists before
        // setupViews runs.
        handler = new Handler(Looper.getMainLooper());
        setupViews();
    }
}
