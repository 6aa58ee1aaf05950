/*
 * Unchecked exception that records the int sync data type passed to its constructor.
 */
package com.pritezo.fitcloud.sdk.exception;

public final class FcSyncTerminateException extends FcException {

  public final int syncDataType;

  public FcSyncTerminateException(int syncDataType) {
    this.syncDataType = syncDataType;
  }

  public final int getSyncDataType() {
    return syncDataType;
  }
}
