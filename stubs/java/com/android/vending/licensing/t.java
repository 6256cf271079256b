package com.android.vending.licensing;

/**
 * Stand-in for the licensing library's error codes: the three that the callback names.
 */
public enum t {
    INVALID_PACKAGE_NAME,
    NON_MATCHING_UID,
    NOT_MARKET_MANAGED
}
