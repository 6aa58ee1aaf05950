package app.sport.model;

/**
 * Width and height in ints; both start at zero until set.
 */
public class Size2 {
    public int height;
    public int width;

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    /**
     * The sleep heart chart keeps a bucket's lowest value in width and its highest in height, and
     * reports a touched bar as (width, height) = (min, max).
     */
    public int getMin() {
        return width;
    }

    public void setMin(int min) {
        this.width = min;
    }

    public int getMax() {
        return height;
    }

    public void setMax(int max) {
        this.height = max;
    }
}
