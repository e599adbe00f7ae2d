/*
 * Controls LEDs by sending an "android.noovo.led" broadcast whose extras carry an on switch, a
 * mode number, a brightness and a rate. setColor picks the mode from the colour and sends
 * brightness 255 with rate 1.
 */
package com.ixberio.rdx.led;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.util.Log;

public class RoomSyncPlusLedUnit implements LedUnit {

    private static final String TAG = "LedUtilsRoomSyncPlus";

    private final Context context;
    private boolean ready;
    private int color;
    private boolean initialized = false;

    public RoomSyncPlusLedUnit(Context context) {
        this.context = context;
    }

    public static boolean isSupported() {
        String brand = Build.BRAND.toLowerCase();
        String manufacturer = Build.MANUFACTURER.toLowerCase();
        String device = Build.DEVICE.toLowerCase();
        return brand.equals("android") && manufacturer.equals("rockchip") && device.equals("rk3288");
    }

    @Override
    public void setColor(int color) {
        this.color = color;
        // Before init() the colour is only recorded, so a later restore() sends it.
        if (!initialized)
            return;
        // Only 0xFF0000, Color.GREEN and yellow (0xFFFF00 or Color.YELLOW) have their own modes.
        // Any other colour, cyan included, falls back to mode 0, the same as 0xFF0000.
        int mode = 0;
        if (color == 0xFF0000) {
            mode = 0;
        } else if (color == Color.GREEN) {
            mode = 1;
        } else if (color == 0xFFFF00 || color == Color.YELLOW) {
            mode = 4;
        }
        Log.i(TAG, "setColor color: " + color);
        Log.i(TAG, "setColor mode: " + mode);
        // For example Color.YELLOW gives mode 4, and the broadcast carries switch true, mode 4,
        // bright 255, rate 1.
        broadcastLedState(true, mode,255,1);
    }

    @Override
    public void restore() {
        setColor(this.color);
    }

    @Override
    public void turnOff() {
        // Unlike setColor, this broadcasts even before init(), with switch false and fixed mode 5,
        // brightness 1, rate 1.
        broadcastLedState(false, 5, 1, 1);
    }

    @Override
    public void init() {
        Log.i(TAG, "Init " + TAG);
        initialized = true;
        ready = false;
    }

    public void broadcastLedState(boolean on, int mode, int bright, int rate) {
        // No receiver is named; any receiver registered for this action gets the extras.
        Intent intent = new Intent("android.noovo.led");
        intent.putExtra("switch", on);
        intent.putExtra("mode", mode);
        intent.putExtra("bright", bright);
        intent.putExtra("rate", rate);
        context.sendBroadcast(intent);
    }

}
