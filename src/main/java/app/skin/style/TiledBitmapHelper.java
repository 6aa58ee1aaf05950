/*
 * Builds a bitmap of a given size by repeating a source image across it, and writes bitmaps as
 * PNGs into a "skin" folder under the app cache. saveTiledBitmap passes the tiled result to
 * saveBitmapToCache, which returns the file path. getInstance creates one shared instance lazily
 * without synchronisation.
 */
package app.skin.style;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import app.util.BitmapUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class TiledBitmapHelper {
    public static TiledBitmapHelper instance = null;

    public static TiledBitmapHelper getInstance() {
        if (instance == null) instance = new TiledBitmapHelper();
        return instance;
    }

    // 将图片平铺到指定宽高的新图中
    public Bitmap tileBitmap(int width, int height, Bitmap origin) {
        // A source wider than the target is first scaled to the target width, keeping its aspect
        // ratio.
        if (origin.getWidth() > width)
            origin = BitmapUtils.scaleBitmapToWidth(origin, width, 1.0f * width * origin.getHeight() / origin.getWidth());
        // Ceiling division: vCount counts columns and hCount counts rows. Example: width 1080 with
        // a 500-pixel tile gives (500 + 1079) / 500 = 3.
        int vCount = (origin.getWidth() + width - 1) / origin.getWidth();
        int hCount = (origin.getHeight() + height - 1) / origin.getHeight();

        // ARGB_4444 uses half the memory of ARGB_8888 but keeps less color depth.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(bitmap);
        // The loops run to <= the counts, drawing one extra row and column; anything beyond the
        // canvas is clipped.
        for (int i = 0; i <= hCount; i++) {
            for (int j = 0; j <= vCount; j++) {
                canvas.drawBitmap(origin, j * origin.getWidth(), i * origin.getHeight(), null);
            }
        }
        return bitmap;
    }

    public String saveTiledBitmap(Context context, int width, int height, Bitmap origin) {
        Bitmap bitmap = tileBitmap(width, height, origin);
        return saveBitmapToCache(context, bitmap);
    }

    public String saveBitmapToCache(Context context, Bitmap bitmap) {
        // Files are named by the current millisecond time. The path is returned even if the write
        // failed.
        String name = System.currentTimeMillis() + "_skin";
        String dir = context.getCacheDir() + "/skin/";
        File file = new File(dir + name + ".png");

        if (!file.exists()) {
            if (file.getParentFile() != null) {
                file.getParentFile().mkdirs();
            }
        }

        try {
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
            bos.flush();
            bos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return file.getAbsolutePath();
    }
}
