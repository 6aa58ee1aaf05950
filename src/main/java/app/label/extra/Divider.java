/*
 * Declares an empty class with no fields or methods.
 */
package app.label.extra;

public class Divider {
}
