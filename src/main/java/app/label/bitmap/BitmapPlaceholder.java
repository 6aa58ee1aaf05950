/*
 * Declares an empty class with no fields or methods.
 */
package app.label.bitmap;

public class BitmapPlaceholder {
}
