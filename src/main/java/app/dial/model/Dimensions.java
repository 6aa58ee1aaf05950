/*
 * Mutable holder for three integer sizes (width, height and depth) with plain getters and setters,
 * each starting at zero.
 */
package app.dial.model;

public class Dimensions {
    public int width;
    public int height;
    public int depth;

    public int getWidth() { return width; }
    public int getHeight() { return height; }
    public int getDepth() { return depth; }

    public void setWidth(int width) { this.width = width; }
    public void setHeight(int height) { this.height = height; }
    public void setDepth(int depth) { this.depth = depth; }
}
