/*
 * Declares a class with no fields or methods, usable only as a type.
 */
package fitness.api;

public class FitnessEmptyBase {
}
