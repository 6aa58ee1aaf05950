package app.network.model;

import app.crypto.AesCrypto;

import java.io.Serializable;

/**
 * The server's reply envelope: a business code (0 = success), a message and the data, which the
 * server sends as Base64 text of the AES/CBC cipher (IV first) of the JSON payload.
 */
public class ApiResponse implements Serializable {
    /**
     * 0 means success; for other codes msg carries the server's text.
     */
    public int code;
    public String msg;
    public String data;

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

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    /** Decrypts the data text into the JSON (or plain value) that the subclasses parse. */
    public String parseStringByData(String data) {
        // This decrypts the argument, not the data field, so callers pass getData() or another
        // cipher text. The key comes from AesCrypto.
        return AesCrypto.decryptBase64(AesCrypto.getKey(), data);
    }
}
