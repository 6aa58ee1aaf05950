/*
 * Groups a thumbnail bitmap and a preview bitmap, both null until set, with a list of DialFileInfo
 * entries. The setters store the references they are given, so callers share the same bitmaps and
 * list.
 */
package app.dial.model;

import android.graphics.Bitmap;

import app.dial.photo.DialFileInfo;

import java.util.List;

public class PhotoSet {

    public Bitmap thumbnail = null;
    public Bitmap preview = null;
    public List<DialFileInfo> items;

    public Bitmap getThumbnail() {
        return thumbnail;
    }
    public Bitmap getPreview() {
        return preview;
    }
    public List<DialFileInfo> getItems() {
        return items;
    }

    public void setThumbnail(Bitmap thumbnail) {
        this.thumbnail = thumbnail;
    }
    public void setPreview(Bitmap preview) {
        this.preview = preview;
    }
    public void setItems(List<DialFileInfo> items) {
        this.items = items;
    }
}
