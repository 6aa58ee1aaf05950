/*
 * Holds four float edge coordinates (left, top, right, bottom) that the constructor sets. The
 * fields are public and mutable, and the getters only return them.
 */
package app.geometry;

/**
 * 渐变的位置属性
 */
public class GradientInfo {

    public float left ;
    public float top ;

    public float right ;
    public float bottom ;

    public GradientInfo(float left, float top, float right, float bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    public float getTop() {
        return top;
    }

    public float getLeft() {
        return left;
    }

    public float getBottom() {
        return bottom;
    }

    public float getRight() {
        return right;
    }
}
