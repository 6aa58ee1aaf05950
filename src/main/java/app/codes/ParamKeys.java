/*
 * Holds the JSON field names for the stored device parameters. Each name is kept as a byte array
 * and turned into a String once, when the class loads. DeviceInfo2 reads its fields under these
 * names and also uses them as labels in its toString.
 */
package app.codes;

public class ParamKeys {

    public static final byte[] midKeyBytes = {109,105,100};
    public static final byte[] versionKeyBytes = {118,101,114,115,105,111,110};
    public static final byte[] oemKeyBytes = {111,101,109};
    public static final byte[] modelsKeyBytes = {109,111,100,101,108,115};
    public static final byte[] tokenKeyBytes = {116,111,107,101,110};
    public static final byte[] platformKeyBytes = {112,108,97,116,102,111,114,109};
    public static final byte[] deviceTypeKeyBytes = {100,101,118,105,99,101,84,121,112,101};

    /**
     * Each String is built once during class initialization with the platform default charset. An
     * array and the String made from it must stay in step.
     */
    public static final String midKey = new String(midKeyBytes);
    public static final String versionKey = new String(versionKeyBytes);
    public static final String oemKey = new String(oemKeyBytes);
    public static final String modelsKey = new String(modelsKeyBytes);
    public static final String tokenKey = new String(tokenKeyBytes);
    public static final String platformKey = new String(platformKeyBytes);
    public static final String deviceTypeKey = new String(deviceTypeKeyBytes);

}
