/*
 * Declares an empty class with no fields or methods.
 */
package app.pk.extra;

public class PkReserved {
}
