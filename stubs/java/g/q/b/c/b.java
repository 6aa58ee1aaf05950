/*
 * Stand-in for the options class of the page-indicator library that the banner library uses
 * (IndicatorOptions, shrunk here to g.q.b.c.b like its indicator interface g.q.b.a.a). It carries what
 * BannerViewPager hands an indicator: page count, current page and scroll progress, dot colours, size,
 * gap and slide mode.
 */
package g.q.b.c;

public class b {

    private int pageSize;
    private int currentPosition;
    private float slideProgress;
    private int normalColor = 0x80FFFFFF;
    private int checkedColor = 0xFFFFFFFF;
    /** Dot diameter in px. */
    private int sliderWidth;
    /** Space between dots in px. */
    private int sliderGap;
    private int slideMode;

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
    }

    public float getSlideProgress() {
        return slideProgress;
    }

    public void setSlideProgress(float slideProgress) {
        this.slideProgress = slideProgress;
    }

    public int getNormalColor() {
        return normalColor;
    }

    public int getCheckedColor() {
        return checkedColor;
    }

    public void setSliderColor(int normalColor, int checkedColor) {
        this.normalColor = normalColor;
        this.checkedColor = checkedColor;
    }

    public int getSliderWidth() {
        return sliderWidth;
    }

    public void setSliderWidth(int sliderWidth) {
        this.sliderWidth = sliderWidth;
    }

    public int getSliderGap() {
        return sliderGap;
    }

    public void setSliderGap(int sliderGap) {
        this.sliderGap = sliderGap;
    }

    public int getSlideMode() {
        return slideMode;
    }

    public void setSlideMode(int slideMode) {
        this.slideMode = slideMode;
    }
}
