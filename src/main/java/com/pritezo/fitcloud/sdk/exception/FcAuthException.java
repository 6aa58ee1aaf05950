/*
 * Unchecked exception holding a byte reason code; codes 1 to 3 are defined as constants, but the
 * constructor stores any byte without checking it.
 */
package com.pritezo.fitcloud.sdk.exception;

import org.jetbrains.annotations.NotNull;

public final class FcAuthException extends FcException {

  public static final byte REASON_FAILED = 1;

  public static final byte REASON_BIND_CANCEL = 2;

  public static final byte REASON_BIND_TIMEOUT = 3;

  public final byte reason;

  public FcAuthException(byte reason) {
    this.reason = reason;
  }

  public final byte getReason() {
    return reason;
  }

  @NotNull
  public static final Companion Companion = new Companion();

  public static final class Companion {

    public Companion() {}
  }
}
