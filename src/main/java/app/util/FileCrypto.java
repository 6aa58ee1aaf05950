/*
 * Decrypts whole encrypted files with AesCrypto, using the key from AesCrypto.getKey encoded as
 * UTF-8. Each entry point follows the same path: delete any old output, make sure the parent
 * directory exists, read the entire source into one array, decrypt it in memory and write the
 * result out. decryptFile and decryptVerified work on the calling thread, and decryptVerified
 * writes only when an MD5 of the plaintext matches. The two async methods run the same steps on a
 * new thread and report through a StatusListener. getInstance lazily creates one shared instance.
 */
package app.util;

import android.content.Context;

import app.crypto.AesCrypto;
import app.crypto.StatusListener;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;

public class FileCrypto {
    public static FileCrypto instance = null;

    public static FileCrypto getInstance() {
        if (instance == null) {
            instance = new FileCrypto();
        }
        return instance;
    }

    /**
     * @param fileName   解密后输出文件的路径
     * @param sourcePath 需要解密的待解密缓存文件path
     */
    public File decryptFile(Context context, String fileName, String sourcePath) throws Exception {
        // The output path is used exactly as given. Exceptions from reading, decrypting or writing
        // propagate to the caller.
        File object = new File(fileName);
        if (object.exists()) {
            object.delete();
        }

        if (object.getParentFile() == null) {
            object.mkdirs();
        }

        if (!object.getParentFile().exists()) {
            object.getParentFile().mkdirs();
        }

        File encFile = new File(sourcePath);
        InputStream is = new BufferedInputStream(new FileInputStream(sourcePath));
        OutputStream outputStream = new BufferedOutputStream(new FileOutputStream(object));
        // The buffer is sized from File.length, so the whole ciphertext and its plaintext are held
        // in memory at once.
        byte[] inBytes = new byte[(int) encFile.length()];
        is.read(inBytes);
        byte[] outBytes = AesCrypto.decryptAes(AesCrypto.getKey().getBytes("UTF-8"), inBytes);
        outputStream.write(outBytes);
        is.close();
        outputStream.close();
        return object;
    }

    /**
     * 子线程 异步解密入口
     *
     * @param sourcePath 待解密文件的path
     */
    public void decryptCacheAsync(Context context, String sourcePath, final StatusListener listener) {
        // Starts a new thread on every call. listener.onStatus is called on that thread, with 1
        // and the output path on success or 0 and the exception message on failure. UI updates
        // made in the listener therefore need to be moved to the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Every call writes to the same temp.bin in the cache directory, replacing
                    // whatever an earlier call left there.
                    File object = new File(context.getCacheDir(), "temp.bin");
                    if (object.exists()) {
                        object.delete();
                    }

                    if (!object.getParentFile().exists()) {
                        object.getParentFile().mkdirs();
                    }

                    File encFile = new File(sourcePath);
                    InputStream is = new BufferedInputStream(new FileInputStream(sourcePath));
                    OutputStream outputStream = new BufferedOutputStream(new FileOutputStream(object));
                    byte[] inBytes = new byte[(int) encFile.length()];

                    // The timing covers only the read, decryption and write, and it is printed
                    // after the listener has been told.
                    long start = System.currentTimeMillis();
                    is.read(inBytes);
                    byte[] outBytes = AesCrypto.decryptAes(AesCrypto.getKey().getBytes("UTF-8"), inBytes);
                    outputStream.write(outBytes);
                    long end = System.currentTimeMillis();
                    is.close();
                    outputStream.close();
                    listener.onStatus(1, object.getAbsolutePath());
                    System.out.println("解密用时：" + (end - start) + "ms");
                } catch (Exception e) {
                    e.printStackTrace();
                    listener.onStatus(0, e.getMessage());
                }
            }
        }).start();
    }


    /**
     * Works like decryptCacheAsync but writes fileName resolved under the app's files directory.
     * fileName may therefore contain subfolders, which are created as needed.
     */
    public void decryptFilesAsync(Context context, String fileName, String sourcePath, final StatusListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    File obj = new File(context.getFilesDir(), fileName);
                    if (obj.exists()) {
                        obj.delete();
                    }

                    if (obj.getParentFile() == null) {
                        obj.mkdirs();
                    }

                    if (!obj.getParentFile().exists()) {
                        obj.getParentFile().mkdirs();
                    }

                    File encFile = new File(sourcePath);
                    InputStream is = new BufferedInputStream(new FileInputStream(sourcePath));
                    OutputStream outputStream = new BufferedOutputStream(new FileOutputStream(obj));
                    byte[] inBytes = new byte[(int) encFile.length()];

                    long start = System.currentTimeMillis();
                    is.read(inBytes);
                    byte[] outBytes = AesCrypto.decryptAes(AesCrypto.getKey().getBytes("UTF-8"), inBytes);
                    outputStream.write(outBytes);
                    long end = System.currentTimeMillis();
                    is.close();
                    outputStream.close();
                    listener.onStatus(1, obj.getAbsolutePath());
                    System.out.println("解密用时：" + (end - start) + "ms");
                } catch (Exception e) {
                    e.printStackTrace();
                    listener.onStatus(0, e.getMessage());
                }
            }
        }).start();
    }

    /**
     * Returns true only when the MD5 of the decrypted bytes, as lowercase hex, equals md5 ignoring
     * case. A mismatch returns false, and any exception, including one from a null md5, is caught
     * and also gives false.
     */
    public boolean decryptVerified(String fileName, String sourcePath, String md5) {
        try {
            File object = new File(fileName);
            if (object.exists()) {
                object.delete();
            }

            if (object.getParentFile() == null) {
                object.mkdirs();
            }

            if (!object.getParentFile().exists()) {
                object.getParentFile().mkdirs();
            }

            File encFile = new File(sourcePath);
            InputStream is = new BufferedInputStream(new FileInputStream(sourcePath));
            OutputStream outputStream = new BufferedOutputStream(new FileOutputStream(object));
            byte[] inBytes = new byte[(int) encFile.length()];

            long start = System.currentTimeMillis();
            is.read(inBytes);
            byte[] outBytes = AesCrypto.decryptAes(AesCrypto.getKey().getBytes("UTF-8"), inBytes);
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.update(outBytes);
            // toHex gives lowercase hex, so 16 digest bytes become 32 characters; a null result is
            // turned into an empty string.
            String finalMd5 = HexUtils.toHex(messageDigest.digest());
            if (finalMd5 == null) {
                finalMd5 = "";
            }
            // The comparison happens before any decrypted bytes are written to the output.
            if (!finalMd5.toLowerCase().equals(md5.toLowerCase())) {
                return false;
            }
            outputStream.write(outBytes);
            long end = System.currentTimeMillis();
            is.close();
            outputStream.close();
            System.out.println("解密用时：" + (end - start) + "ms");
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

}
