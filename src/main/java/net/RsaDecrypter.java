/*
 * Decrypts Base64Util-decoded ciphertext with an RSA private key in PKCS#1 padding mode and
 * returns the plaintext as UTF-8, or null when loading the key or any cipher step throws.
 */
package net;

import java.security.PrivateKey;

import javax.crypto.Cipher;

public class RsaDecrypter {
    public static String transformation = "RSA/ECB/PKCS1Padding";

    public static String decryptRsa(String key, String data) {
        try {
            PrivateKey privateKey = RsaKeyLoader.loadPrivateKey(key);
            Cipher cipher = Cipher.getInstance(transformation);
            cipher.init(Cipher.DECRYPT_MODE, privateKey);
            byte[] dataBytes = Base64Util.decode(data);
            byte[] b = cipher.doFinal(dataBytes);
            return new String(b, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}
