package app.network.diagnose.check.ping;

/**
 * Receives the lines of a network diagnosis while it runs and its whole log at the end.
 */
public interface DiagnoseCallback {
    /**
     * The log here is the whole run, including the lines already passed to onDiagnoProgress.
     */
    void onDiagnoFinished(String log);

    void onDiagnoProgress(String log);
}
