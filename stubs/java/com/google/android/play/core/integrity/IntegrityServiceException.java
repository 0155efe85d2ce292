// Stand-in for Play Integrity's error (not served here): an error code and cause.
package com.google.android.play.core.integrity;

/**
 * Unchecked here; Play Integrity's error extends ApiException.
 */
public class IntegrityServiceException extends RuntimeException {
    private final int errorCode;

    public IntegrityServiceException(int errorCode, Throwable cause) {
        super("Integrity API error (" + errorCode + ")", cause);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
