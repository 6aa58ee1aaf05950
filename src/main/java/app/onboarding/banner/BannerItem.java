package app.onboarding.banner;

/**
 * Holds either a resource id or a URL; the unused one stays 0 or null.
 * The home page's activity banners (steps, calories, distance) use the value fields: the value
 * with its title, the day's high and the goal with their labels, the progress to the goal
 * (1 = reached), a background colour, the banner's index and the style it was built for.
 */
public class BannerItem {
    public int imageResId;
    public String imageUrl;

    public String title;
    public String value;
    public String highLabel;
    public String highValue;
    public String goalLabel;
    public String goalValue;
    public float progress;
    public int bgColor;
    public int index;
    public int styleType;

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUnit() {
        return title;
    }

    public String getNormalValueUnit() {
        return title;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    public String getValueText() {
        return value;
    }

    public String getNormalValue() {
        return value;
    }

    public void setHighLabel(String highLabel) {
        this.highLabel = highLabel;
    }

    public String getHighUnit() {
        return highLabel;
    }

    public String getLeftUnit() {
        return highLabel;
    }

    public void setHighValue(String highValue) {
        this.highValue = highValue;
    }

    public String getHighValue() {
        return highValue;
    }

    public String getLeftValue() {
        return highValue;
    }

    public void setGoalLabel(String goalLabel) {
        this.goalLabel = goalLabel;
    }

    public String getGoalUnit() {
        return goalLabel;
    }

    public String getRightUnit() {
        return goalLabel;
    }

    public void setGoalValue(String goalValue) {
        this.goalValue = goalValue;
    }

    public String getGoalValue() {
        return goalValue;
    }

    public String getRightValue() {
        return goalValue;
    }

    public void setProgress(float progress) {
        this.progress = progress;
    }

    public float getProgress() {
        return progress;
    }

    public float getPercent() {
        return progress;
    }

    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
    }

    public int getBackgroundColor() {
        return bgColor;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getId() {
        return index;
    }

    public void setStyleType(int styleType) {
        this.styleType = styleType;
    }

    public int getViewType() {
        return styleType;
    }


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
