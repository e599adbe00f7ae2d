package com.ixberio.rdx.led;

import android.util.Log;

/**
 * A device with no LEDs: each call only logs what was asked.
 */
public class FallbackLedUnit implements LedUnit {

    private static final String TAG = "LedUtilsFallback";

    @Override
    public void setColor(int color) {
        Log.i(TAG, "setColor: " + Integer.toHexString(color));
    }

    @Override
    public void restore() {
        Log.i(TAG, "restore");
    }

    @Override
    public void turnOff() {
        Log.i(TAG, "turnOff");
    }

    @Override
    public void init() {
        Log.i(TAG, "init");
    }
}
