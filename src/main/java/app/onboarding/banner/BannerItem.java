package app.onboarding.banner;

/**
 * Holds either a resource id or a URL; the unused one stays 0 or null.
 */
public class BannerItem {
    public int imageResId;
    public String imageUrl;


    public int getImageResId() {
        return imageResId;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public BannerItem() {
    }

    public BannerItem(int imageResId) {
        this.imageResId = imageResId;
    }

    public BannerItem(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
