/*
 * An immutable code, message and detail triple; the short constructor sets code 1 and both strings
 * null, and neither constructor keeps its AlertController.
 */
package com.welletec.android.library;

public final class ConfigEntry {
    final int code;
    final String message;
    final String detail;

    ConfigEntry(AlertController ignore) {
        this.code = 1;
        this.message = null;
        this.detail = null;
    }

    ConfigEntry(AlertController ignore, int code, String message, String detail) {
        this.code = code;
        this.message = message;
        this.detail = detail;
    }
}
