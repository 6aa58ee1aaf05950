/*
 * Callback for pingHost results: 1 when the host answered, -1 otherwise.
 */
package app.network.diagnose;

public interface ConnectivityListener {
    void onResult(int status);
}
