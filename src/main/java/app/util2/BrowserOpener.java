/*
 * Opens a URL string in whatever app handles a view intent for it, logging the request first and
 * doing nothing for a blank string.
 */
package app.util2;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import app.log.upload.LogHelper;
import app.util.FormatUtils;

public class BrowserOpener {
    //唤起浏览器,传一个url
    public void openBrowser(Context context, String param) {
        try {
            LogHelper.log("acmefit", "openBrowser: " + param);
            if (FormatUtils.isBlank(param)) {
                return;
            }
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(param));
            // Any failure here, such as no app being able to handle the URI, is caught and only
            // printed.
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
