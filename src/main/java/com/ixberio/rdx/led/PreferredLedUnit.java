/*
 * Drives the red, green and blue sysfs brightness nodes from a single color value, and keeps the
 * last color set so restore can write it again after the LEDs were turned off. isSupported decides
 * by build values whether a device gets this unit. setColor, restore and turnOff all go through
 * writeRgb, which writes one value per node in red, green, blue order.
 */
package com.ixberio.rdx.led;

import android.os.Build;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;

/**
 * The sign boards' LEDs, driven by writing brightness values to sysfs. Nodes that do not exist
 * are skipped.
 */
public class PreferredLedUnit implements LedUnit {

    private static final String TAG = "LedUtilsPreferred";

    private static final String[] RGB_NODES = {
            "/sys/class/leds/red/brightness",
            "/sys/class/leds/green/brightness",
            "/sys/class/leds/blue/brightness"
    };

    private int color;
    private boolean error;

    /**
     * The sign board rule of DeviceUtilModule, case-sensitive as there.
     */
    public static boolean isSupported() {
        String brand = Build.BRAND;
        String manufacturer = Build.MANUFACTURER;
        String device = Build.DEVICE;
        String[] models = {"XDS-1078", "XDS-1072", "XDS-1078-A9", "WRP-1000-A", "WRP-1000-H", "WRP-1000-L"};
        boolean brandMatches = false;
        boolean deviceMatches = false;
        // Brand and device are matched against the list separately, so they need not name the same
        // model; e.g. brand XDS-1078 with device WRP-1000-H passes as long as the manufacturer is
        // exactly iadea.
        for (String model : models) {
            brandMatches |= brand.equals(model);
            deviceMatches |= device.equals(model);
        }
        // A device named hawk qualifies whatever its brand or manufacturer.
        return (brandMatches && manufacturer.equals("iadea") && deviceMatches) || device.equals("hawk");
    }

    private void writeRgb(int[] rgb) {
        for (int i = 0; i < RGB_NODES.length; i++) {
            File node = new File(RGB_NODES[i]);
            // A missing node is skipped without setting error, so a board with only some of the
            // colors still gets the ones it has.
            if (!node.exists()) {
                continue;
            }
            try (PrintWriter writer = new PrintWriter(new FileOutputStream(node))) {
                writer.println(rgb[i]);
            } catch (IOException e) {
                // Opening a node can fail; the flag is set, the failure logged, and the loop goes
                // on to the remaining nodes.
                error = true;
                Log.e(TAG, "write error:", e);
            }
        }
    }

    @Override
    public void setColor(int color) {
        // Stored before writing, so restore replays this color even if the write failed.
        this.color = color;
        writeRgb(LedUtils.colorToRgb(color));
    }

    @Override
    public void restore() {
        setColor(this.color);
    }

    @Override
    public void turnOff() {
        // Writes zeros without touching the stored color, so a later restore brings back the last
        // color set.
        writeRgb(new int[]{0, 0, 0});
    }

    @Override
    public void init() {
        error = false;
    }
}
