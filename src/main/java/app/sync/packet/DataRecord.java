/*
 * Plain mutable holder for one record in the sync packet layer. It carries position counters,
 * identifying strings and a one-byte sync type, each read and written through a getter and setter
 * with no checks. Every field starts at 0 or null until it is set.
 */
package app.sync.packet;

public class DataRecord {
    public int sequence;
    public int total;
    public int index;
    public String serial;
    /**
     * This is a signed byte, so a value above 127 reads back negative when widened to int.
     */
    public byte syncType;
    public String tag;
    public String address;

    public String getSerial() {
        return serial;
    }

    public int getIndex() {
        return index;
    }

    public String getTag() {
        return tag;
    }

    public byte getSyncType() {
        return syncType;
    }

    public int getTotal() {
        return total;
    }

    public String getAddress() {
        return address;
    }

    public int getSequence() {
        return sequence;
    }

    public void setSerial(String serial) {
        this.serial = serial;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setSyncType(byte syncType) {
        this.syncType = syncType;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }
}
