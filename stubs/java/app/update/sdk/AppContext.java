// Stands in for the state holder of the upgrade (FOTA) SDK that DLService belongs to (not part of
// the tree, not served): the project's app id that download reports carry, and the path of the
// package that the last download wrote.
package app.update.sdk;

public class AppContext {
    private static AppContext instance;
    /** Path of the package the last download wrote; null before any download. */
    private static String filePath;

    /** The project's id at the upgrade server; null until the app sets it. */
    public String appId;

    public static synchronized AppContext getInstance() {
        if (instance == null) {
            instance = new AppContext();
        }
        return instance;
    }

    public static String getFilePath() {
        return filePath;
    }

    public static void setFilePath(String path) {
        filePath = path;
    }
}
