/*
 * Plain data for one advertising page: its type, position and total for the indicator, the image
 * address, the click link and the countdown length. The five-argument constructor leaves countdown
 * at 0, so countdown pages need setCountdown before they are bound.
 */
package app.banner;

public class AdBannerItem {
    public int countdown;
    public int type;
    public int current;
    public int total;
    public String imageUrl;
    public String link;

    public AdBannerItem() {
        super();
    }

    public AdBannerItem(int type, int current, int total, String imageUrl, String link) {
        this.type = type;
        this.current = current;
        this.total = total;
        this.imageUrl = imageUrl;
        this.link = link;
    }

    public int getType() {
        return type;
    }

    public int getCurrent() {
        return current;
    }

    public int getTotal() {
        return total;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getLink() {
        return link;
    }

    public void setCountdown(int countdown) {
        this.countdown = countdown;
    }

    public int getCountdown() {
        return countdown;
    }
}
