/*
 * Shows a loading GIF in a dialog styled with R.style.CustomDialog. The constructor inflates the
 * layout, finds the image view, resolves a drawable id through ImageLoader.getDrawableIdForStyle
 * and passes it to loadGifWithCache, then sets the content and centred gravity. show and dismiss
 * make the image view visible or gone around the base Dialog calls.
 */
package app.loading;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dorlebex.mobosmart.R;

import app.util.ImageLoader;

public class LoadingDialog extends Dialog {
    public ImageView gifView;
    public LoadingDialog(Context context) {
        super(context, R.style.CustomDialog);
        LayoutInflater inflater = LayoutInflater.from(context);
        LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.loading_dialong, null);
        gifView = (ImageView) layout.findViewById(R.id.gif_view);
        ImageLoader imageLoader = new ImageLoader();
        int drawableIdForStyle = imageLoader.getDrawableIdForStyle("loding", context);
        imageLoader.loadGifWithCache(context, drawableIdForStyle, gifView);
        // Touches outside the dialog do not close it.
        setCanceledOnTouchOutside(false);
        setContentView(layout);
        Window window = this.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER;
    }
    @Override
    public void dismiss() {
        // The image is hidden before the window goes away, and show makes it visible again after
        // the window appears.
        if (gifView != null) {
            Log.d("TAG", "dismiss: ");
            gifView.setVisibility(View.GONE);
        }
        super.dismiss();
    }
    @Override
    public void show() {
        super.show();
        if (gifView != null) {
            Log.d("TAG", "show ");
            gifView.setVisibility(View.VISIBLE);
        }
    }
}
