/*
 * Blood pressure record holding a timestamp, handed to the FcTimestampData base, and two final int
 * readings, sbp and dbp, each with a getter.
 */
package com.pritezo.fitcloud.sdk.v2.model.data;

/**
 * 血压
 */
public final class FcBloodPressureData extends FcTimestampData {

    public final int sbp;
    public final int dbp;

    public FcBloodPressureData(long timestamp, int sbp, int dbp) {
        super(timestamp);
        this.sbp = sbp;
        this.dbp = dbp;
    }

    public final int getSbp() {
        return sbp;
    }

    public final int getDbp() {
        return dbp;
    }
}
