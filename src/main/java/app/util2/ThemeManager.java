/*
 * Declares an empty public class with no fields, methods or behaviour.
 */
package app.util2;

public class ThemeManager {
}
