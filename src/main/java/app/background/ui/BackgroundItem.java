/*
 * Plain data holder for one switch row: an icon given either as a Drawable or as a resource id, a
 * title, an optional subtitle and a checked flag.
 */
package app.background.ui;

import android.graphics.drawable.Drawable;

public class BackgroundItem {
    public Drawable icon;
    public int iconResId;
    public String text;
    public String subtitle;
    public boolean isChecked;

    // 构造函数
    public BackgroundItem(int drawableId, String text, boolean isChecked) {
        this.iconResId = drawableId;
        this.text = text;
        this.isChecked = isChecked;
    }

    public Drawable getIcon() {
        return icon;
    }

    public int getIconResId() {
        return iconResId;
    }

    public String getText() {
        return text;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public boolean isChecked() { return isChecked; }

    /**
     * Leaves every field at its default: null icon, text and subtitle, resource id 0 and
     * unchecked.
     */
    public BackgroundItem(){}

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }
    public void setText(String text) {
        this.text = text;
    }
    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public void setSubtitle(String subtitle){
        this.subtitle = subtitle;
    }
}
