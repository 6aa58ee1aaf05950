/*
 * Shrinks an image file to roughly a 100 KB budget by decoding it, scaling both sides of the
 * bitmap by the ratio of the limit to the file size, and writing the result back to the same path
 * as a PNG. compressImageFile does the size check and scaling through scaleBitmap, then hands the
 * bitmap to saveBitmapAsPng. saveBitmapAsPng creates missing parent directories and returns the
 * absolute path, or an empty string on IOException.
 */
package app.image.compress;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapCompressor {
    /**
     * 缩放图片
     */
    public static Bitmap scaleBitmap(Bitmap origin, int newWidth, int newHeight) {
        // Passing true enables bilinear filtering. The logged byte count is the in-memory pixel
        // size, not the size of the file.
        Bitmap newBM = Bitmap.createScaledBitmap(origin, newWidth, newHeight, true);
        Log.i("info", "图片大小：" + newBM.getByteCount());
        return newBM;
    }

    public void compressImageFile(File headImageFile, String filePath) {
        //查看头像图片文件大小
        if (headImageFile.exists()) {
            long fileSize = headImageFile.length();
            Log.d("TAG", "uploadFile: " + fileSize);
            long maxSize = 100 * 1024;//限定的最大大小 100Kb
            // Files at or under 102400 bytes, and missing files, are left untouched.
            if (fileSize > maxSize) {
                // The float cast keeps the ratio from dropping to 0 through long division.
                // Example: a 409600-byte file gives 102400 / 409600 = 0.25, so a 2000x1000 image
                // becomes 500x250. Each side shrinks by this ratio, so the pixel area shrinks by
                // its square.
                float percent = maxSize / (float) fileSize;
                //得到宽高和原先的保持一致
                Bitmap bitmap = BitmapFactory.decodeFile(filePath);
                int newWidth = (int) (bitmap.getWidth() * (percent));
                int newHeight = (int) (bitmap.getHeight() * (percent));
                Bitmap destBm = scaleBitmap(bitmap, newWidth, newHeight);
                // Overwrites the decoded file in place. The decode reads filePath, not
                // headImageFile.
                saveBitmapAsPng(destBm, filePath);
            }
        }
    }

    /**
     * 保存 Bitmap 并返回 Bitmap 对应的路径
     *
     * @param bitmap Bitmap
     * @param path   绝对路径
     * @return 图片路径
     */
    public String saveBitmapAsPng(Bitmap bitmap, String path) {
        File file = new File(path);
        //父目录不存在就创建
        if (!file.exists()) {
            if (file.getParentFile() != null) {
                file.getParentFile().mkdirs();
            }
        }

        //输出流
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            BufferedOutputStream bos = new BufferedOutputStream(out);
            // PNG is lossless, so the quality value of 100 has no effect here.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
            bos.flush();
            bos.close();
            return file.getAbsolutePath();
        } catch (IOException e){
            e.printStackTrace();
            return "";
        }
    }
}
