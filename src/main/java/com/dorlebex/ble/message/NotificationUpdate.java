package com.dorlebex.ble.message;

/**
 * EventBus event: the connection state or today's totals changed, so the ongoing notification is
 * rebuilt.
 */
public class NotificationUpdate {
}
