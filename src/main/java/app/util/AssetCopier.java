/*
 * Copies a tree from the APK's assets into the file system by recursion. Each call lists the asset
 * path. A non-empty listing is treated as a directory: its target is created and its children are
 * copied one by one. An empty listing is treated as a single file and streamed out. The context
 * given to the constructor supplies the AssetManager on every call.
 */
package app.util;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class AssetCopier {
    public Context context;

    public AssetCopier(Context context) {
        this.context = context;
    }

    /**
     * 将assets目录下的内容复制到目标路径
     *
     * @param assetsPath 资源目录的路径
     * @param toPath     目标路径
     * @return 始终为 true
     * @throws IOException
     */
    public boolean copyAssets(String assetsPath, String toPath) throws IOException {
        boolean ret=false;
        InputStream in = null;
        FileOutputStream os = null;
        AssetManager assetManager = context.getAssets();
        // AssetManager.list returns child names, not full paths, so each child's source and target
        // paths are rebuilt below by joining with "/".
        String[] childFilePath = assetManager.list(assetsPath);
        if (childFilePath.length > 0) {
            //如果是文件夹
            File filePath = new File(toPath);
            filePath.mkdirs();
            for (String path : childFilePath) {
                String assetsChildFile = "";
                if (assetsPath == "") {
                    assetsChildFile = path;
                } else {
                    assetsChildFile = assetsPath + "/" + path;
                }
                String toChildFile = toPath + "/" + path;
                // Children are copied depth first. Their return values are ignored, and any
                // IOException thrown deeper down ends the whole copy.
                copyAssets(assetsChildFile, toChildFile);
            }
            ret=true;
        } else {
            //如果是文件

            in = assetManager.open(assetsPath);
            os = new FileOutputStream(new File(toPath));

            // Streams in 1024-byte chunks until read returns -1, so a file of any size is copied
            // without being loaded whole.
            byte[] buffer = new byte[1024];
            int length = in.read(buffer);
            while (length != -1) {
                os.write(buffer, 0, length);
                length = in.read(buffer);
            }

            os.flush();
            in.close();
            os.close();
            ret=true;
        }
        return ret;
    }
}
