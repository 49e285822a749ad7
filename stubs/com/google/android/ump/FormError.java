/*
 * Stand-in for Google's User Messaging Platform (UMP consent SDK), which is not served here:
 * the error that a consent request or form load reports.
 */
package com.google.android.ump;

public final class FormError {

    private final String message;

    public FormError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
