/*
 * Holds an int code, fixed by the constructor because it has no setter, together with a name, a
 * one-byte kind and a string value. These three start as null or 0 until set.
 */
package app.sync.packet;

public class PacketInfo {
    public String name;
    public byte kind;
    public String value;

    public int code;

    public PacketInfo(int code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public byte getKind() {
        return kind;
    }

    public String getValue() {
        return value;
    }

    public int getCode() {
        return code;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setKind(byte kind) {
        this.kind = kind;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
