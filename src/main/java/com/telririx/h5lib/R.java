package com.telririx.h5lib;

public final class R {
    /**
     * Create a new instance.
     */
    private R() {
    }
}
