package app.network.model;

import java.io.Serializable;

/**
 * Envelope for replies whose data the subclass declares itself as a typed list; so this class
 * holds only the code and the message.
 */
public class ListApiResponse implements Serializable {
    /**
     * There is no data field here, so a subclass can declare its own typed list to receive the
     * reply's data.
     */
    public int code;
    public String msg;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
