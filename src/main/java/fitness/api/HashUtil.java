/*
 * Spreads an int hash's bits with a multiply, a 15-bit left rotation and a second multiply,
 * wrapping on overflow.
 */
package fitness.api;

public final class HashUtil {
    public static int mix(int rawHash) {
        return Integer.rotateLeft(rawHash * -862048943, 15) * 461845907;
    }
}
