/*
 * Receives the tag and message lines that AppContext.log forwards.
 */
package app.log;

public interface LogListener
{

	void onLog(String tag, String message);

}
