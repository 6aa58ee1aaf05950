// Stands in for the sensor-game SDK (com.tenmeter.smlibrary, not served): what a running game asks of the motion sensor.
package com.tenmeter.smlibrary.listener;

public interface IGameGSensor {
    void jsVirtualKeys(int type);
    void openGSensor(int type);
    void closeGSensor(int type);
    void closeGame();
}
