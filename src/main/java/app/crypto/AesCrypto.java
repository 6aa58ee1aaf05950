package app.crypto;

import android.text.TextUtils;
import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesCrypto {

    /**
     * 使用指定的 key 解密 Base64 编码的 AES 加密字符串。
     *
     * @param encodedKey    AES 密钥
     * @param encryptedText Base64 编码的加密文本
     * @return 解密后的原文，失败则返回 null，空文本原样返回
     */
    public static String decryptBase64(String encodedKey, String encryptedText) {
        // Empty or null text is returned unchanged without decoding, so callers can get back
        // either an empty string or null.
        if (TextUtils.isEmpty(encryptedText)) {
            return encryptedText;
        }
        try {
            // The key text is used as raw UTF-8 bytes, so its byte length must be a valid AES key
            // size (16, 24 or 32); any other length makes decryption throw, which turns into a
            // null return.
            byte[] encryptedData = Base64.decode(encryptedText, Base64.NO_WRAP);
            byte[] aesKey = encodedKey.getBytes(StandardCharsets.UTF_8);
            byte[] decryptedData = decryptAes(aesKey, encryptedData);
            // The plaintext is built with the platform default charset, not the UTF-8 used for the
            // key.
            return new String(decryptedData);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 使用 AES 解密（CBC + PKCS5Padding），前16字节为 IV。
     *
     * @param aesKey 解密密钥
     * @param data   待解密数据
     * @return 解密后的数据
     * @throws Exception 解密失败时抛出
     */
    public static byte[] decryptAes(byte[] aesKey, byte[] data) throws Exception {
        // The input must be laid out as a 16-byte IV followed by the ciphertext. Example: 48 bytes
        // of input give 16 bytes of IV and 32 bytes of ciphertext.
        byte[] iv = new byte[16]; // AES-CBC 模式初始向量
        // Input shorter than 16 bytes makes this length negative, and the array allocation below
        // then throws.
        int encryptedLength = data.length - iv.length;
        byte[] encryptedData = new byte[encryptedLength];

        // 提取 IV 和密文
        System.arraycopy(data, 0, iv, 0, iv.length);
        System.arraycopy(data, iv.length, encryptedData, 0, encryptedLength);

        // 初始化解密器
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        IvParameterSpec ivSpec = new IvParameterSpec(iv); // 使用IV初始化
        SecretKeySpec keySpec = new SecretKeySpec(aesKey, "AES");
        cipher.init(Cipher.DECRYPT_MODE, keySpec, ivSpec);

        return cipher.doFinal(encryptedData);
    }
    public static String getKey(){
        return new KeyHolder().getKey();
    }

}
