package app.util;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.dorlebex.hitfitpro.dial.entity.ColorEntity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Picture helpers: take a photo or pick one from the gallery, turn the picked uri into a file
 * path, and a few bitmap conversions.
 */
public class BitmapUtils {

    /**
     * Starts the camera, which writes the photo to the given file path; the result comes back to
     * the activity under requestCode. From Android 7 the file is shared through the app's
     * "<package>.fileprovider".
     */
    public static void openCamera(Activity activity, String path, int requestCode) {
        File file = new File(path);
        // Below Android 7 a file URI is passed. From 7 on, a file URI in an intent throws, so a
        // content URI is used. The authority must match a provider declared in the manifest, and
        // the path must lie in its configured paths, or getUriForFile throws.
        Uri uri = Uri.fromFile(file);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file);
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // These grants let the camera app write the photo through the content URI.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void takePhoto(Activity activity, String path, int requestCode) {
        openCamera(activity, path, requestCode);
    }

    /**
     * Lets the user pick an image; the result's data uri names it.
     */
    public static void openGallery(Activity activity, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        activity.startActivityForResult(intent, requestCode);
    }

    public static void pickFromGallery(Activity activity, int requestCode) {
        openGallery(activity, requestCode);
    }

    public static void openAlbum(Activity activity, int requestCode) {
        openGallery(activity, requestCode);
    }

    public static void openImagePicker(Activity activity, int requestCode) {
        openGallery(activity, requestCode);
    }

    /**
     * A file path for a picked image: the path of a file uri, the media store's path of a content
     * uri, or else a copy of the content in the cache folder. Null when it cannot be read.
     */
    public static String getPathFromUri(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        // A URI without a scheme is taken as a plain path.
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme()) || uri.getScheme() == null) {
            return uri.getPath();
        }
        ContentResolver resolver = context.getContentResolver();
        // The DATA column may be absent, null, or a path the app may not read. Each of these falls
        // through to copying the content.
        try (Cursor cursor = resolver.query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                String path = cursor.getString(0);
                if (path != null && new File(path).canRead()) {
                    return path;
                }
            }
        } catch (Exception ignored) {
        }
        // Each call writes a new file named by the current millisecond, always with ".jpg"
        // whatever the content is. The files stay in the cache folder until it is cleared.
        File copy = new File(context.getCacheDir(), "picked_" + System.currentTimeMillis() + ".jpg");
        try (InputStream in = resolver.openInputStream(uri); OutputStream out = new FileOutputStream(copy)) {
            if (in == null) {
                return null;
            }
            byte[] buffer = new byte[8192];
            int n;
            // The loop stops when read returns -1 at the end of the stream.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return copy.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String getRealPath(Context context, Uri uri) {
        return getPathFromUri(context, uri);
    }

    public static Bitmap drawableToBitmap(Drawable drawable) {
        // A BitmapDrawable's own bitmap is returned, not a copy, so recycling the result also
        // empties the drawable.
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Drawables without an intrinsic size, such as plain colours, report -1. The size is
        // clamped to at least 1 × 1 px, which createBitmap requires.
        int width = Math.max(drawable.getIntrinsicWidth(), 1);
        int height = Math.max(drawable.getIntrinsicHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    public static Bitmap scaleBitmapToWidth(Bitmap origin, int width, float height) {
        // The height is rounded and kept at least 1, e.g. 99.6 gives 100 and 0.2 gives 1. The
        // width must already be above 0, or createScaledBitmap throws.
        return Bitmap.createScaledBitmap(origin, width, Math.max(Math.round(height), 1), true);
    }

    /**
     * The most common colour of each bitmap, one entry per bitmap in the same order. Colours are
     * grouped by hue (12 degrees), saturation and brightness (tenths); the entry holds the group's
     * mean hue, saturation and brightness and its pixel count.
     */
    public static List<ColorEntity> extractColors(List<Bitmap> bitmaps) {
        List<ColorEntity> result = new ArrayList<>();
        float[] hsv = new float[3];
        for (Bitmap bitmap : bitmaps) {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            // The whole bitmap is read at once: 4 bytes per pixel, about 4 MB for 1000 × 1000.
            int[] pixels = new int[width * height];
            bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
            Map<Integer, float[]> groups = new HashMap<>();
            float[] best = null;
            for (int pixel : pixels) {
                // Pixels under half opacity do not count. A bitmap with none left gets the
                // all-zero entry.
                if (Color.alpha(pixel) < 128) {
                    continue;
                }
                Color.colorToHSV(pixel, hsv);
                // Hue falls in 30 buckets of 12 degrees; saturation and brightness each take 0 to
                // 10, which is 11 steps. For example, hue 200, saturation 0.55 and brightness 0.9
                // give (16 × 11 + 5) × 11 + 9 = 2000.
                int key = ((int) (hsv[0] / 12f) * 11 + (int) (hsv[1] * 10f)) * 11 + (int) (hsv[2] * 10f);
                float[] sum = groups.get(key);
                if (sum == null) {
                    sum = new float[4];
                    groups.put(key, sum);
                }
                sum[0] += hsv[0];
                sum[1] += hsv[1];
                sum[2] += hsv[2];
                sum[3]++;
                // On equal counts the group that reached the count first stays best.
                if (best == null || sum[3] > best[3]) {
                    best = sum;
                }
            }
            if (best == null) {
                result.add(new ColorEntity(0f, 0f, 0f, 0));
            } else {
                // Averaging hue within a group is sound because no 12-degree bucket spans the
                // 0/360 wrap.
                result.add(new ColorEntity(best[0] / best[3], best[1] / best[3], best[2] / best[3], (int) best[3]));
            }
        }
        return result;
    }
}
