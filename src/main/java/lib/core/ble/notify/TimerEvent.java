package lib.core.ble.notify;

/**
 * EventBus event: the main service's 15-second connection timer should be running.
 */
public class TimerEvent {
}
