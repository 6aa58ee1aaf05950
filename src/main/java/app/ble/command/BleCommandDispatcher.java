package app.ble.command;

import java.util.ArrayDeque;
import java.util.Queue;

/**
 * Commands for the watch that wait their turn: each runs once the watch has answered the one
 * before it.
 */
public class BleCommandDispatcher {

    private static BleCommandDispatcher instance;

    public static synchronized BleCommandDispatcher getInstance() {
        if (instance == null) {
            instance = new BleCommandDispatcher();
        }
        return instance;
    }

    private final Queue<Runnable> commands = new ArrayDeque<>();

    /**
     * Runs the next waiting command, if any.
     */
    public void dispatchNext() {
        Runnable next;
        // The lock covers only the queue. The command runs outside it, so the lock is never held
        // while the watch is being talked to.
        synchronized (commands) {
            next = commands.poll();
        }
        // An empty queue does nothing.
        if (next != null) {
            next.run();
        }
    }
}
