/*
 * Plain data for one guide page: a view type, a title, body text and the drawable resource id that
 * GuideBannerAdapter loads as a GIF.
 */
package app.banner;

public class GuideBannerItem {
    public int type;
    public String title;
    public String content;
    public int imageResId;


    public GuideBannerItem() {
        super();
    }

    public GuideBannerItem(int type, String title, String content, int imageResId) {
        this.type = type;
        this.title = title;
        this.content = content;
        this.imageResId = imageResId;

    }


    public String getContent() {
        return content;
    }

    public int getImageResId() {
        return imageResId;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }
}
