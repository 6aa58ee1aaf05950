/*
 * Declares an empty class with no fields or methods.
 */
package app.dial.stats;

public class Marker2 {}
