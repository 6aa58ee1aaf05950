/*
 * Builds a key string by joining three public string fields and returning only the text before the
 * first underscore.
 */
package app.crypto;

public class KeyHolder {
    public String sevenPart = "PlaceholderKey16_sevent";
    public String headPart = "PlaceholderKey16_head";
    public String teenPart = "PlaceholderKey16_teen";

    // 获取 AES 密钥
    public String getKey() {
        String[] key = (headPart + teenPart + sevenPart).split("_");
        return key[0];
    }
}
