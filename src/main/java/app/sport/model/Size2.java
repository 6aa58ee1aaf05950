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
}
