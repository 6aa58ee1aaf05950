/*
 * Notified once a fresh rank result has been stored in preferences.
 */
package app.pk.rank;

public interface RankListener {

    void onReady();
}
