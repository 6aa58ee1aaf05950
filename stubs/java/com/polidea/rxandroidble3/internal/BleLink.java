// Part of the stand-in for RxAndroidBle3 (the library is not served): the device's side of a
// connection, used to notify the central and to drop the link.
package com.polidea.rxandroidble3.internal;

import java.util.UUID;

public interface BleLink {

    /** Sends a notification of the characteristic to the central. */
    void notify(UUID characteristic, byte[] value);

    /** The device ends the connection, as when it goes out of range or powers off. */
    void drop();
}
