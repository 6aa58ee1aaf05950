/*
 * Plain holder of three strings. DialDownloader.mergeBitmaps decodes the image at url and reads
 * name or path as hex colour digits for tinting.
 */
package app.dial.photo;

public class DialFileInfo {
    public String name;
    public String url;
    public String path;

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public String getPath() {
        return path;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
