/*
 * Callbacks from the home header: a tap type code and a chosen date.
 */
package app.main.adapter.listener;

public interface HeaderActionListener {
    void onTypeSelected(int type);

    void onDateSelected(String date);

}
