/*
 * Mutable holder for a single local skin path string.
 */
package skin.theme;

public class LocalSkinPath {

    public String localPath;

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }
}
