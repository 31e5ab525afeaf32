/*
 * A loading dialog that by default cannot be closed by touching outside or pressing back. While
 * dismissable is false, a back press is swallowed and reported to cancelListener, and the dialog
 * stays shown. setDismissable(true) restores normal back and outside-touch closing.
 */
package app.ui.dialog2;

import android.content.Context;
import android.view.KeyEvent;
import android.widget.TextView;

import app.ui.base.CenterDialog;
import app.util.helper.AppHelper;

import com.ls.huli.gangtiezhuzhu.R;

public class LoadingDialog extends CenterDialog
{
    public boolean dismissable = false;
    public CancelListener cancelListener;

    public LoadingDialog(Context context)
    {
        super(context);
        setContentView(R.layout.dialog_loading_layout);
        setCanceledOnTouchOutside(false);
        setDismissable(false);
    }


    /**
     * Also sets outside-touch cancelling, so both ways of closing follow this one flag.
     */
    public void setDismissable(boolean dismissable)
    {
        this.dismissable = dismissable;
        this.setCanceledOnTouchOutside(dismissable);
    }

    public void setMessage(String content)
    {
        TextView dialogMessage = (TextView) this.findViewById(R.id.dialog_message);
        // The message goes through AppHelper.toSpanned rather than being set as plain text.
        dialogMessage.setText(AppHelper.getInstance().toSpanned(content));
    }

    @Override
    public void setupViews()
    {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            if (dismissable)
            {
                return super.onKeyDown(keyCode, event);

            }
            else
            {
                if (cancelListener != null)
                {
                    cancelListener.onCancel();
                }
                // Skipping super keeps Dialog's default back handling from running for this press,
                // so the dialog does not close.
                return false;
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    public interface CancelListener
    {
        public void onCancel();
    }
}
