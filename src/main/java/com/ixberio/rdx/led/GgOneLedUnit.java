/*
 * Drives side LEDs through PowerManager methods located by reflection at construction.
 * loadLedMethods caches up to four Method handles by name; the apply helpers and isSideLedsOn
 * invoke them on the system PowerManager and log, rather than throw, on failure. setColor stores
 * and pushes a colour, turnOff switches the LEDs off, and restore switches them back on and
 * re-applies a stored non-white colour.
 */
package com.ixberio.rdx.led;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.PowerManager;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class GgOneLedUnit implements LedUnit {

    private static final String TAG = "LedUtilsGgOne";

    private final boolean available = true;
    private final PowerManager powerManager;

    private boolean active;
    /**
     * Starts as white, so restore() before any setColor only switches the LEDs on.
     */
    private int color = Color.WHITE;

    private Class powerManagerClass;
    private Method setSideLedsStateMethod = null;
    private Method setSideLedsColorMethod = null;
    private Method getSideLedsStateMethod = null;
    private Method getSideLedsColorMethod = null;

    public GgOneLedUnit(Context context) {
        powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        loadLedMethods(powerManager);
    }

    /**
     * Reports false when the getter was not found, returned null or failed, which makes restore()
     * send an on command.
     */
    private boolean isSideLedsOn() {
        boolean toReturn = false;
        try {
            if (getSideLedsStateMethod == null) {
                return false;
            }
            Object invoke = getSideLedsStateMethod.invoke(powerManager);
            if (invoke != null) {
                toReturn = (boolean) invoke;
            }
        } catch (IllegalAccessException | InvocationTargetException ex) {
            Log.e(TAG, "getSideLedsState", ex);
        }
        return toReturn;
    }

    public static boolean isSupported() {
        String brand = Build.BRAND.toLowerCase();
        String manufacturer = Build.MANUFACTURER.toLowerCase();
        String device = Build.DEVICE.toLowerCase();
        // Case-insensitive match on brand, manufacturer and Build.DEVICE.
        return brand.equals("goget") && (manufacturer.equals("tpv") || manufacturer.equals("goget")) && device.equals("rk3368");
    }

    private void applySideLedsState(boolean newState) {
        try {
            if (setSideLedsStateMethod != null) {
                setSideLedsStateMethod.invoke(powerManager, newState);
            }
        } catch (IllegalAccessException | InvocationTargetException ex) {
            Log.e(TAG, "setSideLedsState", ex);
        }
    }

    private void applySideLedsColor(int color) {
        try {
            if (setSideLedsColorMethod != null) {
                setSideLedsColorMethod.invoke(powerManager, color);
            }
        } catch (IllegalAccessException | InvocationTargetException ex) {
            Log.e(TAG, "setmSetSideLedsColor", ex);
        }
    }

    /**
     * Scans every declared PowerManager method, matching names case-insensitively; a name that
     * matches nothing leaves its handle null, and the apply helpers then skip the call. With a
     * null manager nothing is looked up and every LED call does nothing.
     */
    private void loadLedMethods(PowerManager manager) {
        if (manager == null) {
            return;
        }
        try {
            powerManagerClass = Class.forName("android.os.PowerManager");
            for (Method method : powerManagerClass.getDeclaredMethods()) {
                if (method.getName().equalsIgnoreCase("setSideLedsState")) {
                    setSideLedsStateMethod = method;
                } else if (method.getName().equalsIgnoreCase("setSideLedsColor")) {
                    setSideLedsColorMethod = method;
                } else if (method.getName().equalsIgnoreCase("getSideLedsState")) {
                    getSideLedsStateMethod = method;
                } else if (method.getName().equalsIgnoreCase("getSideLedsColor")) {
                    getSideLedsColorMethod = method;
                }
            }
        } catch (ClassNotFoundException ex) {
            Log.e(TAG, "setupPowerManager", ex);
        }
    }

    @Override
    public void setColor(int color) {
        this.color = color;
        // Green is stored and sent as cyan, so the stored colour never holds Color.GREEN after
        // this call.
        if (Color.GREEN == color) {
            this.color = Color.CYAN;
        }
        applySideLedsColor(this.color);
    }

    @Override
    public void restore() {
        if (!isSideLedsOn()) {
            applySideLedsState(true);
        }
        // A white colour is not re-sent; any other stored colour goes back through setColor, where
        // an already-mapped cyan stays cyan.
        if (color != Color.WHITE) {
            setColor(color);
        }
    }

    @Override
    public void turnOff() {
        applySideLedsState(false);
    }

    @Override
    public void init() {
        active = false;
    }

}
