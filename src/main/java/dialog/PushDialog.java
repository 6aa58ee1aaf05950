/*
 * Dialog showing a title, a progress bar and a spinning indicator while some work runs, with an
 * optional close button. Views exist only after onCreate, so setTitleText and setProgress do
 * nothing before the dialog is first shown, while setClosable stores its flag for onCreate to
 * apply. The window is fixed at 270 by 209 dp and centred. It ignores touches outside itself
 * unless setOutsideCancelable(true) is called after it is shown.
 */
package dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dorlebex.mobosmart.R;

import app.loading.anim.SpinAnimator;
import app.util2.DisplayUtils;

public class PushDialog extends Dialog {
    public Context context;
    public TextView titleView;
    public ProgressBar progressBar;
    public ImageView indicator;
    /** The close button, shown only while the work may be left (see setClosable). */
    public TextView closeView;
    /**
     * Defaults to false, so the close button is hidden unless setClosable(true) is called.
     */
    public boolean closable;
    public PushDialog(Context context) {
        super(context);
        this.context = context;
    }


    /**
     * onCreate turns outside touches off, so a call made before the dialog is shown is overridden.
     */
    public void setOutsideCancelable(boolean cancelable) {
        this.setCanceledOnTouchOutside(cancelable);
    }

    public void setTitleText(String text) {
        if (titleView != null) {
            titleView.setText(text);
        }
    }

    /**
     * Shows or hides the close button; kept for onCreate when called before the dialog is shown.
     */
    public void setClosable(boolean closable) {
        this.closable = closable;
        if (closeView != null) {
            closeView.setVisibility(closable ? View.VISIBLE : View.GONE);
        }
    }

    public void setProgress(int progress) {
        if (progressBar != null) {
            progressBar.setProgress(progress);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View inflate = View.inflate(context, R.layout.dialog_dial_push, null);
        setContentView(inflate);
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        // Converted through DisplayUtils so the dialog has the same dp size on every screen
        // density.
        attributes.height = DisplayUtils.getInstance().dpToPxByDpi(209.0F, context);
        attributes.width = DisplayUtils.getInstance().dpToPxByDpi(270.0F, context);
        attributes.gravity = Gravity.CENTER;
        setCanceledOnTouchOutside(false);
        titleView = inflate.findViewById(R.id.tv_title);
        progressBar = inflate.findViewById(R.id.pb_pushWatch);
        indicator = inflate.findViewById(R.id.iv_indicator);
        TextView textView = inflate.findViewById(R.id.tv_dimiss);
        closeView = textView;
        // Tapping close only dismisses the dialog and notifies no caller from here.
        textView.setOnClickListener(v -> dismiss());
        setClosable(closable);
        // Starts the spin on every onCreate; nothing in this class stops it.
        SpinAnimator.startSpin(indicator);
    }
}
