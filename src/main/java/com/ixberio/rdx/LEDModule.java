/*
 * Exposes the LedUnit returned by LedUtils.createLedUnit to JavaScript as the native module named
 * LED. It has one method per fixed colour plus refresh, turnOff and initPM, and each logs its name
 * and then delegates to the unit.
 */
package com.ixberio.rdx;

import android.graphics.Color;
import android.util.Log;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.ixberio.rdx.led.LedUnit;
import com.ixberio.rdx.led.LedUtils;

public class LEDModule extends ReactContextBaseJavaModule {

    private static final String TAG = "LEDModule";

    private final LedUnit ledUnit;

    LEDModule(ReactApplicationContext context) {
        super(context);
        ledUnit = LedUtils.createLedUnit(context);
    }

    @Override
    public String getName() {
        return "LED";
    }

    private void setSideLedsColor(int color) {
        ledUnit.setColor(color);
    }
    @ReactMethod
    public void refresh(){
        Log.i(TAG, "refresh: ");
        ledUnit.restore();
    }

    @ReactMethod
    public void setLEDGreen() {
        Log.i(TAG, "setLEDGreen: ");
        setSideLedsColor(Color.GREEN);
    }

    @ReactMethod
    public void setLEDRed() {
        Log.i(TAG, "setLEDRed: ");
        // These colour values are plain 0xRRGGBB ints with a zero alpha byte, unlike Color.GREEN,
        // which is opaque ARGB; how LedUnit reads either form is up to that class.
        setSideLedsColor(0xFF0000);
    }

    @ReactMethod
    public void setLEDWhite() {
        Log.i(TAG, "setLEDWhite: ");
        setSideLedsColor(0xFFFFFF);
    }

    @ReactMethod
    public void setLEDYellow() {
        Log.i(TAG, "setLEDYellow: ");
        setSideLedsColor(0xFFFF00);
    }

    @ReactMethod
    public void turnOff() {
        Log.i(TAG, "turnOff: ");
        ledUnit.turnOff();
    }

    @ReactMethod
    public void initPM() {
        Log.i(TAG, "initPM: ");
        ledUnit.init();
    }
}
