package app.ble.command;

import java.util.ArrayDeque;
import java.util.Queue;

/**
 * Sends the watch one command at a time: dispatchNext runs the next waiting command once the
 * watch has answered the one before. With nothing waiting it does nothing.
 */
public class BleCommandDispatcher {
    private static final BleCommandDispatcher INSTANCE = new BleCommandDispatcher();
    private final Queue<Runnable> waiting = new ArrayDeque<>();

    public static BleCommandDispatcher getInstance() {
        return INSTANCE;
    }

    public void dispatchNext() {
        Runnable next;
        synchronized (waiting) {
            next = waiting.poll();
        }
        if (next != null) {
            next.run();
        }
    }
}
