/*
 * Reports the outcome of DialGenerator.generateDial: the written file's absolute path, or an error
 * with no details.
 */
package dfu;

public interface DialCallback {
    void onSuccess(String result);
    void error();
}
