// Stands in for the upgrade SDK's package cipher (not part of the tree, not served). The key
// reaches it only from the upgrade server, RSA-wrapped (DLService.fetchSecretKey); this file holds
// no key of its own. Without a key nothing is decrypted.
package app.update.sdk.net;

import android.text.TextUtils;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.spec.SecretKeySpec;

public class FileCipher {
    private static String key;

    public static void setKey(String newKey) {
        key = newKey;
    }

    /**
     * Decrypts src (AES with the server's key) into dst; false when no key was given or the file
     * does not decrypt.
     */
    public static boolean decryptFile(String src, String dst) {
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(src) || TextUtils.isEmpty(dst)) {
            return false;
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
            try (InputStream in = new CipherInputStream(new FileInputStream(src), cipher);
                 OutputStream out = new FileOutputStream(dst)) {
                byte[] buffer = new byte[8192];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
