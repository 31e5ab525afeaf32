/*
 * Non-cancelable centered dialog that shows HTML-formatted permission text and a single submit
 * button. Its builder-style setters return the same instance so calls can be chained.
 */
package app.permission.dialog;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import app.ui.base.CenterDialog;
import app.util.helper.AppHelper;

import com.ls.huli.gangtiezhuzhu.R;

public class PermissionDialog extends CenterDialog {


    public PermissionDialog(@NonNull Activity context) {
        super(context);
        // Cancelable starts off, so the back key cannot dismiss the dialog unless
        // withCancelable(true) is chained.
        setCancelable(false);
        // The content view must be set before setDialogWidth and before withContent, because
        // withContent looks up tv_content in this layout.
        setContentView(R.layout.dialog_permission_ask);
        AppHelper.getInstance().setDialogWidth(this);
    }

    public static PermissionDialog create(Activity context) {
        return new PermissionDialog(context);
    }

    @Override
    public void setupViews() {
        View positiveView = findViewById(R.id.btn_submit);
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button only dismisses the dialog; nothing here reports a result to a
                // permission callback.
                if (v.getId() == R.id.btn_submit) {
                    PermissionDialog.this.dismiss();
                }
            }
        };
        positiveView.setOnClickListener(listener);
    }

    public PermissionDialog withCancelable(boolean cancelable) {
        setCancelable(cancelable);
        return this;
    }

    public PermissionDialog withCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        setCanceledOnTouchOutside(canceledOnTouchOutside);
        return this;
    }

    public PermissionDialog withContent(String htmlText) {
        // Null or empty text leaves the layout's default content as it is; other text is parsed as
        // HTML.
        if (!TextUtils.isEmpty(htmlText)) {
            ((TextView) findViewById(R.id.tv_content)).setText(Html.fromHtml(htmlText));
        }
        return this;
    }

    @Override
    public void show() {
        super.show();
    }
}
