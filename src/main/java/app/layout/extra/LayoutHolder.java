/*
 * Declares an empty class with no fields or methods.
 */
package app.layout.extra;

public class LayoutHolder {
}
