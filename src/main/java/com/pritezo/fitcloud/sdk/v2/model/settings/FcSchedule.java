package com.pritezo.fitcloud.sdk.v2.model.settings;

/** A schedule item: an alarm with a type (one of the types the watch reports as supported). */
public class FcSchedule extends FcAlarm {

    /**
     * The type is 0 until set. Nothing here checks it against the supported types.
     */
    private int type;

    public FcSchedule(int id) {
        super(id);
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
