/*
 * Abstract unchecked base for the SDK's exceptions; its four constructors pass message and cause
 * straight to RuntimeException, so callers need no throws clauses.
 */
package com.pritezo.fitcloud.sdk.exception;

import org.jetbrains.annotations.Nullable;

abstract public class FcException extends RuntimeException {

    public FcException() {
    }

    public FcException(@Nullable String message) {
        super(message);
    }

    public FcException(@Nullable String message, @Nullable Throwable cause) {
        super(message, cause);
    }

    public FcException(@Nullable Throwable cause) {
        super(cause);
    }
}
