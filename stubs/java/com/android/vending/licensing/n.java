package com.android.vending.licensing;

/**
 * Stand-in for the licensing library's callback interface: a() when the licence server allows,
 * a(t) on an error, b() when it does not allow.
 */
public interface n {
    void a();

    void a(t error);

    void b();
}
