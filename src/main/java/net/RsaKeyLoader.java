/*
 * Decodes key text with Base64Util and reads it as a PKCS#8 RSA private key. Decoding and key-spec
 * errors propagate to the caller.
 */
package net;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;

public class RsaKeyLoader {
    public static PrivateKey loadPrivateKey(String key) throws Exception {
        byte[] keyBytes = Base64Util.decode(key);
        PKCS8EncodedKeySpec spec = new PKCS8EncodedKeySpec(keyBytes);
        KeyFactory kf = KeyFactory.getInstance("RSA");
        return kf.generatePrivate(spec);
    }
}
