package app.ui.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.ls.huli.gangtiezhuzhu.R;

import app.ui.base.CenterDialog;
import app.util.helper.AppHelper;

public class MediaCopyrightDialog extends CenterDialog {

    public LockCallback listener;

    public abstract static class LockCallback {
        public abstract void onLock();
    }

    public MediaCopyrightDialog(@NonNull Context context) {
        super(context);
        setContentView(R.layout.dialog_media_copyright);
        AppHelper.getInstance().setDialogWidth(this);
    }

    public static MediaCopyrightDialog create(Context context) {
        return new MediaCopyrightDialog(context);
    }

    @Override
    public void setupViews() {
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Lock runs the callback before dismissing, so the callback runs while the dialog
                // is still showing.
                switch (view.getId()) {
                    case R.id.btn_cancel:
                        MediaCopyrightDialog.this.dismiss();
                        break;
                    case R.id.btn_lock:
                        if (listener != null) {
                            listener.onLock();
                        }
                        MediaCopyrightDialog.this.dismiss();
                        break;
                }
            }
        };
        findViewById(R.id.btn_cancel).setOnClickListener(onClickListener);
        findViewById(R.id.btn_lock).setOnClickListener(onClickListener);
    }

    /**
     * Only forwards to CenterDialog.dismiss, which also clears the close-button handler.
     */
    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * Text passes through AppHelper.toSpanned before it is set on view_content.
     */
    public MediaCopyrightDialog setContent(String text) {
        ((TextView) findViewById(R.id.view_content)).setText(AppHelper.getInstance().toSpanned(text));
        return this;
    }

    public MediaCopyrightDialog setListener(LockCallback callback) {
        listener = callback;
        return this;
    }
}
