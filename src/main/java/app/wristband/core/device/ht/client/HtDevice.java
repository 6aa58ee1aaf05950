package app.wristband.core.device.ht.client;

/**
 * The client's handle on the watch link. Commands are answered through the client's listener
 * with the same code.
 */
public class HtDevice {

    /** Asks the client whether it is alive; it answers at once with the same code. */
    public static final int CMD_TEST = 0x5001;

    public final SdkClient client;

    public HtDevice(SdkClient client) {
        this.client = client;
    }

    public void sendCommand(int code, String json) {
        // Only CMD_TEST is answered, posted back with its own code and text. Any other code is
        // ignored and gets no reply.
        if (code == CMD_TEST) {
            client.post(code, json);
        }
    }
}
