/*
 * Every builder returns a new GradientDrawable, so callers may change one without touching
 * another. All the single-colour names forward their five arguments unchanged to createBackground.
 * createGradientRect alone draws a top-to-bottom gradient, with a radius per corner taken from a
 * GradientInfo.
 */
package app.util;

import android.graphics.drawable.GradientDrawable;

import app.geometry.GradientInfo;

/**
 * Builds the flat shape backgrounds that the screens set on their views: a fill colour, an
 * optional stroke and rounded corners. The callers name the same builder in several ways.
 */
public class DrawableUtils {

    /**
     * @param strokeWidth stroke width in px, 0 for none
     * @param radius      corner radius in px (ignored by an oval)
     * @param shape       GradientDrawable.RECTANGLE (0) or OVAL (1) ...
     * @param strokeColor colour of the stroke
     * @param fillColor   colour of the inside
     */
    public static GradientDrawable createBackground(int strokeWidth, int radius, int shape, int strokeColor, int fillColor) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(shape);
        // One radius for all four corners; 0 leaves square corners.
        drawable.setCornerRadius(radius);
        drawable.setStroke(strokeWidth, strokeColor);
        // setColor gives a solid fill and replaces any gradient colours, which is why
        // createGradientRect doesn't call it.
        drawable.setColor(fillColor);
        return drawable;
    }

    /**
     * All the builders from here down to createGradientDrawable take their arguments in the same
     * order: stroke width, radius, shape, stroke colour, fill colour. They return
     * createBackground's result, so a change to createBackground changes every one of them. Mixing
     * up the two colour arguments swaps border and fill.
     */
    public static GradientDrawable createShapeDrawable(int strokeWidth, int radius, int shape, int strokeColor, int fillColor) {
        return createBackground(strokeWidth, radius, shape, strokeColor, fillColor);
    }

    public static GradientDrawable createRoundDrawable(int strokeWidth, int radius, int shape, int strokeColor, int fillColor) {
        return createBackground(strokeWidth, radius, shape, strokeColor, fillColor);
    }

    public static GradientDrawable createRoundedDrawable(int strokeWidth, int radius, int shape, int strokeColor, int fillColor) {
        return createBackground(strokeWidth, radius, shape, strokeColor, fillColor);
    }

    public static GradientDrawable createDrawable(int strokeWidth, int radius, int shape, int strokeColor, int fillColor) {
        return createBackground(strokeWidth, radius, shape, strokeColor, fillColor);
    }

    public static GradientDrawable createShape(int strokeWidth, int radius, int shape, int strokeColor, int fillColor) {
        return createBackground(strokeWidth, radius, shape, strokeColor, fillColor);
    }

    public static GradientDrawable createRoundedBackground(int strokeWidth, int radius, int shape, int strokeColor, int fillColor) {
        return createBackground(strokeWidth, radius, shape, strokeColor, fillColor);
    }

    public static GradientDrawable createRoundBackground(int strokeWidth, int radius, int shape, int strokeColor, int fillColor) {
        return createBackground(strokeWidth, radius, shape, strokeColor, fillColor);
    }

    public static GradientDrawable createRoundRectDrawable(int strokeWidth, int radius, int shape, int strokeColor, int fillColor) {
        return createBackground(strokeWidth, radius, shape, strokeColor, fillColor);
    }

    public static GradientDrawable roundedBackground(int strokeWidth, int radius, int shape, int strokeColor, int fillColor) {
        return createBackground(strokeWidth, radius, shape, strokeColor, fillColor);
    }

    public static GradientDrawable solidRoundRect(int strokeWidth, int radius, int shape, int strokeColor, int fillColor) {
        return createBackground(strokeWidth, radius, shape, strokeColor, fillColor);
    }

    public static GradientDrawable createRoundRect(int strokeWidth, int radius, int shape, int strokeColor, int fillColor) {
        return createBackground(strokeWidth, radius, shape, strokeColor, fillColor);
    }

    public static GradientDrawable roundRect(int strokeWidth, int radius, int shape, int strokeColor, int fillColor) {
        return createBackground(strokeWidth, radius, shape, strokeColor, fillColor);
    }

    public static GradientDrawable createStrokedRoundRect(int strokeWidth, int radius, int shape, int strokeColor, int fillColor) {
        return createBackground(strokeWidth, radius, shape, strokeColor, fillColor);
    }

    public static GradientDrawable createStrokeDrawable(int strokeWidth, int radius, int shape, int strokeColor, int fillColor) {
        return createBackground(strokeWidth, radius, shape, strokeColor, fillColor);
    }

    /**
     * Fills with one colour like the others; the gradient fill is createGradientRect.
     */
    public static GradientDrawable createGradientDrawable(int strokeWidth, int radius, int shape, int strokeColor, int fillColor) {
        return createBackground(strokeWidth, radius, shape, strokeColor, fillColor);
    }

    /**
     * A rectangle that fades from top to bottom, startColor into endColor, with a radius per
     * corner from the GradientInfo: left = top left, right = top right, bottom = bottom right,
     * top = bottom left.
     */
    public static GradientDrawable createGradientRect(int strokeWidth, int strokeColor, int startColor, int endColor, GradientInfo corners) {
        // The two colours run from the top edge to the bottom edge.
        GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{startColor, endColor});
        drawable.setShape(GradientDrawable.RECTANGLE);
        // setCornerRadii takes an x,y pair per corner clockwise from top left, so GradientInfo's
        // fields are read in the order left, right, bottom, top. Example: left 12, right 12,
        // bottom 0 and top 0 give {12,12,12,12,0,0,0,0}, which rounds the top corners and leaves
        // the bottom square.
        drawable.setCornerRadii(new float[]{corners.getLeft(), corners.getLeft(), corners.getRight(), corners.getRight(),
                corners.getBottom(), corners.getBottom(), corners.getTop(), corners.getTop()});
        // The stroke follows the same per-corner outline.
        drawable.setStroke(strokeWidth, strokeColor);
        return drawable;
    }
}
