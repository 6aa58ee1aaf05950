/*
 * Name and URL pair queued by DialDownloader; the name is passed to checkMd5 as the expected
 * digest.
 */
package app.dial.photo;

public class DialItem {
    public String name;
    public String url;

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
