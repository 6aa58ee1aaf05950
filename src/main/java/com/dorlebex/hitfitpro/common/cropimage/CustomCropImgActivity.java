package com.dorlebex.hitfitpro.common.cropimage;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dorlebex.hitfitpro.main.base.BaseActivity;
import com.dorlebex.mobosmart.R;

import java.io.File;

import app.constants.PreferenceKeys;
import app.image.compress.BitmapCompressor;

/**
 * Crops a picture for an avatar or a watch-face photo. The caller passes the picture's path
 * (CROP_FILE) and the size it wants (CROP_WIDTH x CROP_HEIGHT); the largest centred part of the
 * picture with that shape is cut out, scaled to that size, saved under the cache and handed back
 * as CROP_PATH. Unless IS_NEED_COMPRESS is false, the saved picture is then shrunk to the upload
 * size as the avatars are.
 */
public class CustomCropImgActivity extends BaseActivity implements View.OnClickListener {

    public ImageView previewView;
    public TextView cancelView;
    public TextView doneView;
    public String cropFile;
    public int cropWidth;
    public int cropHeight;
    public boolean needCompress;
    public Bitmap source;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.activity_custom_crop_img);
        previewView = findViewByIds(R.id.iv_crop_preview);
        cancelView = findViewByIds(R.id.tv_crop_cancel);
        doneView = findViewByIds(R.id.tv_crop_done);
        cancelView.setOnClickListener(this);
        doneView.setOnClickListener(this);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            cropFile = extras.getString("CROP_FILE");
            // A missing size reads as 0, which crop takes as "keep the picture's own size".
            cropWidth = extras.getInt("CROP_WIDTH");
            cropHeight = extras.getInt("CROP_HEIGHT");
            // Compression is on unless the caller passes false.
            needCompress = extras.getBoolean(PreferenceKeys.IS_NEED_COMPRESS, true);
        }
        if (cropFile != null) {
            source = BitmapFactory.decodeFile(cropFile);
        }
        // Covers no path and a file that cannot be decoded. Done is disabled so saveCrop never
        // runs with a null source.
        if (source == null) {
            Toast.makeText(this, getString(R.string.crop_noPicture), Toast.LENGTH_SHORT).show();
            doneView.setEnabled(false);
            return;
        }
        // The preview uses the same crop as the saved file.
        previewView.setImageBitmap(crop(source, cropWidth, cropHeight));
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_crop_cancel) {
            setResult(RESULT_CANCELED);
            finish();
        } else if (view.getId() == R.id.tv_crop_done) {
            saveCrop();
        }
    }

    public void saveCrop() {
        // The timestamped name gives each crop its own file in the cache.
        File out = new File(getCacheDir(), "IMG_" + System.currentTimeMillis() + "_crop.png");
        BitmapCompressor compressor = new BitmapCompressor();
        String path = compressor.saveBitmapAsPng(crop(source, cropWidth, cropHeight), out.getAbsolutePath());
        // An empty path means the save failed; the screen stays open so the user can cancel.
        if (path.isEmpty()) {
            Toast.makeText(this, getString(R.string.crop_saveFail), Toast.LENGTH_SHORT).show();
            return;
        }
        if (needCompress) {
            // The file is compressed in place after saving, so the path handed back does not
            // change.
            compressor.compressImageFile(out, path);
        }
        Intent data = new Intent();
        data.putExtra("CROP_PATH", path);
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * The largest centred part of the picture with the shape width:height, scaled to width x
     * height. A size that is not given keeps the picture's own size.
     */
    public static Bitmap crop(Bitmap picture, int width, int height) {
        // Both sizes are replaced together, so one missing size drops the other as well.
        if (width <= 0 || height <= 0) {
            width = picture.getWidth();
            height = picture.getHeight();
        }
        int cutWidth = picture.getWidth();
        // The product is taken in long so large pictures cannot overflow int. For a 1000x800
        // picture cut to 300x300, cutHeight is 1000, which is too tall, so the cut becomes
        // 800x800.
        int cutHeight = (int) ((long) cutWidth * height / width);
        if (cutHeight > picture.getHeight()) {
            cutHeight = picture.getHeight();
            cutWidth = (int) ((long) cutHeight * width / height);
        }
        // A very wide or very tall shape can round a side down to 0, and createBitmap rejects zero
        // sizes.
        cutWidth = Math.max(1, cutWidth);
        cutHeight = Math.max(1, cutHeight);
        // Integer division centres the cut, with an odd leftover pixel going right or down. In the
        // example the offsets are (100, 0).
        Bitmap cut = Bitmap.createBitmap(picture, (picture.getWidth() - cutWidth) / 2,
                (picture.getHeight() - cutHeight) / 2, cutWidth, cutHeight);
        return BitmapCompressor.scaleBitmap(cut, width, height);
    }
}
