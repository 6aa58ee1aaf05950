/*
 * Unchecked exception with an int reason code; codes 0 to 2 are defined as constants, and the
 * constructor stores any int without checking it against them.
 */
package com.pritezo.fitcloud.sdk.exception;

import org.jetbrains.annotations.NotNull;

public final class FcSyncStartFailedException extends FcException {

  public static final int REASON_UNKNOWN = 0;

  public static final int REASON_CHECKING_ECG = 1;

  public static final int REASON_SAVING_ECG = 2;

  public final int reason;

  public FcSyncStartFailedException(int reason) {
    this.reason = reason;
  }

  public final int getReason() {
    return reason;
  }

  @NotNull
  public static final Companion Companion = new Companion();

  public static final class Companion {

    public Companion() {}
  }
}
