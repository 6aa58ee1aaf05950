package com.garmetor.wristband2;

public final class R {
    private R() {
    }
}
