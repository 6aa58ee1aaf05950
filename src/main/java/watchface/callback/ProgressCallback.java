/*
 * Callback that receives a total size and a progress value together.
 */
package watchface.callback;

public interface ProgressCallback {
    void onCallBacK(int allSize, int progress);
}
