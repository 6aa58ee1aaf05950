package com.dorlebex.http.utils.ble.entity;

import java.io.Serializable;

/**
 * One position of a watch-face module, as the style's module list holds it.
 */
public class WatchFacePosMessage implements Serializable {
}
