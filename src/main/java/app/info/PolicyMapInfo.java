/*
 * Holds one named policy entry with its value and message. VersionInfo keeps these in a map keyed
 * by String.
 */
package app.info;

public class PolicyMapInfo {

    public String keyName;
    public String keyValue;
    public String keyMessage;

    @Override
    public String toString() {
        return "PolicyMapInfo{" +
                "\nkey_name='" + keyName + '\'' +
                "\n, key_value='" + keyValue + '\'' +
                "\n, key_message='" + keyMessage + '\'' +
                "\n}";
    }
}
