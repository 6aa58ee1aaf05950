/*
 * Receives state codes, percent progress, a two-part error code and final success for an update
 * run by DfuController.
 */
package dfu;

public interface DfuListener {
    void onStateChanged(int state);
    void onProgressChanged(int progress);
    void onError(int code, int subCode);
    void onSuccess();
}
