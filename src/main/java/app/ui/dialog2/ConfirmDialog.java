/*
 * A centered confirm dialog with submit, cancel and close buttons, configured through chained
 * setters that each return the dialog. The constructor sets the layout first, so the setters find
 * their views as soon as the dialog exists. A button click dismisses the dialog when
 * dismissOnClick is true and then calls the matching ConfirmListener method. Because dismiss
 * itself notifies onDismiss, such a click reaches the listener twice: onDismiss first, then
 * onSubmit, onCancel or onClose.
 */
package app.ui.dialog2;

import android.content.Context;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import app.ui.base.CenterDialog;
import app.util.helper.AppHelper;

import com.ls.huli.gangtiezhuzhu.R;

public class ConfirmDialog extends CenterDialog {

    /**
     * When false, buttons only notify the listener and the dialog stays open until something else
     * dismisses it.
     */
    public boolean dismissOnClick = true;
    public ConfirmListener listener;

    public ConfirmDialog(@NonNull Context context) {
        super(context);
        setContentView(R.layout.dialog_quire_layout);
        AppHelper.getInstance().setDialogWidth(this);
    }

    public static ConfirmDialog create(Context context) {
        return new ConfirmDialog(context);
    }

    @Override
    public void setupViews() {
        // One handler is shared by all three buttons and dispatches on the clicked view's id.
        View.OnClickListener mOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                if (id == R.id.tv_submit) {
                    // Dismissal comes before the listener call, so onSubmit runs after onDismiss
                    // has already fired.
                    if (dismissOnClick) {
                        dismiss();
                    }
                    if (listener != null) {
                        listener.onSubmit();
                    }

                } else if (id == R.id.tv_cancel) {
                    if (dismissOnClick) {
                        dismiss();
                    }
                    if (listener != null) {
                        listener.onCancel();
                    }
                } else if (id == R.id.btn_close) {
                    if (dismissOnClick) {
                        dismiss();
                    }
                    if (listener != null) {
                        listener.onClose();
                    }
                }
            }
        };

        this.findViewById(R.id.tv_submit).setOnClickListener(mOnClickListener);
        this.findViewById(R.id.tv_cancel).setOnClickListener(mOnClickListener);
        this.findViewById(R.id.btn_close).setOnClickListener(mOnClickListener);

        ((TextView) this.findViewById(R.id.tv_content)).setMovementMethod(ScrollingMovementMethod.getInstance());
    }

    /**
     * Every dismissal path, including a cancel by back key or outside touch, ends here and reports
     * onDismiss.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if (listener != null) {
            listener.onDismiss();
        }
    }

    /**
     * A null or empty text hides the cancel button and its divider and gives submit a different
     * background, turning the dialog into a single-button prompt.
     */
    public ConfirmDialog setCancelText(String cancelText) {
        TextView cancel = (TextView) this.findViewById(R.id.tv_cancel);
        if (TextUtils.isEmpty(cancelText)) {//没有取消
            cancel.setVisibility(View.GONE);
            findViewById(R.id.btn_line).setVisibility(View.GONE);
            TextView submit = (TextView) this.findViewById(R.id.tv_submit);
            submit.setBackgroundResource(R.drawable.bg_btn_save_btn_selector);
        } else {
            cancel.setText(cancelText);
        }

        return this;
    }


    /**
     * Content is parsed as HTML, so tags such as <b> render and a literal "<" has to be escaped;
     * null or empty content hides the view.
     */
    public ConfirmDialog setContent(String content) {
        TextView mcontent = (TextView) this.findViewById(R.id.tv_content);
        if (!TextUtils.isEmpty(content)) {
            mcontent.setText(Html.fromHtml(content));
        }
        mcontent.setVisibility(TextUtils.isEmpty(content) ? View.GONE : View.VISIBLE);
        return this;
    }

    public ConfirmDialog setContentColor(@ColorInt int contenColor) {
        TextView mcontent = (TextView) this.findViewById(R.id.tv_content);
        if (null != mcontent) {
            mcontent.setTextColor(contenColor);
        }
        return this;
    }

    /**
     * The size is taken in pixels, not sp, so pass a pixel value such as one from
     * getDimensionPixelSize.
     */
    public ConfirmDialog setContentTextSize(int textSize) {
        TextView mcontent = (TextView) this.findViewById(R.id.tv_content);
        if (null != mcontent) {
            mcontent.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }
        return this;
    }


    /**
     * Controls whether the back key cancels the dialog.
     */
    public ConfirmDialog setCancelableOnBack(boolean set) {
        setCancelable(set);
        return this;
    }


    public ConfirmDialog setOutsideTouchCancelable(boolean set) {
        setCanceledOnTouchOutside(set);
        return this;
    }

    public ConfirmDialog setListener(ConfirmListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Unlike setCancelText, an empty string here only blanks the label; the button stays visible.
     */
    public ConfirmDialog setSubmitText(String submitText) {
        TextView submit = (TextView) this.findViewById(R.id.tv_submit);
        if (null != submit) {
            submit.setText(submitText);
        }
        return this;
    }

    public ConfirmDialog setSubmitColor(@ColorInt int subColor) {
        TextView submit = (TextView) this.findViewById(R.id.tv_submit);
        if (null != submit) {
            submit.setTextColor(subColor);
        }
        return this;
    }


    /**
     * Takes a String, so it overloads rather than overrides Dialog.setTitle(CharSequence); a
     * String argument selects this version, which writes to tv_title instead of the window title.
     */
    public ConfirmDialog setTitle(String title) {
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        if (tvTitle != null) {
            tvTitle.setText(title);
        }
        return this;
    }

    public ConfirmDialog setCloseVisible(boolean visiable) {
        View view = findViewById(R.id.btn_close);
        if (view != null) {
            view.setVisibility(visiable ? View.VISIBLE : View.GONE);
        }
        return this;
    }

    /**
     * onSubmit and onCancel must be implemented; onDismiss and onClose default to doing nothing.
     */
    public abstract static class ConfirmListener {
        public abstract void onSubmit();

        public abstract void onCancel();

        public void onDismiss() {
        }

        public void onClose() {
        }
    }
}
