/*
 * Controls LEDs by writing brightness numbers into sysfs files under /sys/class/leds. setColor
 * turns a colour into an RGB triple with LedUtils.colorToRgb and writes the same three values to
 * the power, status and NFC indicator files and to the red, green and blue files. turnOff writes
 * zeros to all six, and restore rewrites the last stored colour.
 */
package com.ixberio.rdx.led;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;

public class QbicLedUnit implements LedUnit {

    private static final String TAG = "LedUtilsQbic";

    private final boolean available = true;

    /**
     * Kept unchanged by turnOff, so restore() can bring the last colour back.
     */
    private int color;
    private boolean error;

    public QbicLedUnit(Context context) { }

    public static boolean isSupported() {
        String brand = Build.BRAND;
        String manufacturer = Build.MANUFACTURER;
        String device = Build.DEVICE;
        return brand.equals("qbic") && manufacturer.equals("qbic") && device.equals("blackwidow");
    }

    private void writeFile(File file, String str) {
        // Skips missing files silently; each write opens the file, writes the number with a
        // newline and closes it, and an IOException sets error.
        if ((file != null) && (file.exists()) && (str != null)) {
            try {
                FileOutputStream out = new FileOutputStream(file);
                PrintWriter pw = new PrintWriter(out);
                pw.println(str);
                pw.flush();
                pw.close();
                out.close();
            } catch (IOException e) {
                error = true;
                Log.e(TAG, "write error:",e);
            }
        }
    }

    @Override
    public void setColor(int color) {
        this.color = color;
        // Green is not mapped to cyan here; Color.GREEN gives 0, 255, 0, so power gets 0, status
        // 255 and nfc 0.
        int[] rgb = LedUtils.colorToRgb(color);
        // Indicator LEDs
        setIndicatorLeds(rgb[0], rgb[1], rgb[2]);
        // RGB LEDs
        setRgbLeds(rgb[0], rgb[1], rgb[2]);
    }

    @Override
    public void restore() {
        setColor(this.color);
    }

    @Override
    public void turnOff() {
        // Indicator LEDs
        setIndicatorLeds(0, 0, 0);
        // RGB LEDs
        setRgbLeds(0, 0, 0);
    }

    @Override
    public void init() {
        error = false;
    }

    /**
     * Enables you to control the brightness of the LEDs for the status, power and NFC indicators.
     */
    public void setIndicatorLeds(int power, int status, int nfc) {
        File ledPower = new File("/sys/class/leds/power/brightness");
        File ledStatus = new File("/sys/class/leds/status/brightness");
        File ledNFC = new File("/sys/class/leds/nfc/brightness");
        // Each value is clamped to 0..255 before writing, for example -5 becomes 0 and 300 becomes
        // 255.
        if (power < 0) {
            power = 0;
        } else if (power > 255) {
            power = 255;
        }
        if (status < 0) {
            status = 0;
        } else if (status > 255) {
            status = 255;
        }
        if (nfc < 0) {
            nfc = 0;
        } else if (nfc > 255) {
            nfc = 255;
        }
        writeFile(ledPower, String.valueOf(power));
        writeFile(ledStatus, String.valueOf(status));
        writeFile(ledNFC, String.valueOf(nfc));
    }

    /**
     * Sets the brightness of the red, green and blue LEDs.
     */
    public void setRgbLeds(int r, int g, int b) {
        File redLed = new File("/sys/class/leds/red/brightness");
        File greenLed = new File("/sys/class/leds/green/brightness");
        File blueLed = new File("/sys/class/leds/blue/brightness");
        // Same clamping as setIndicatorLeds; the three files are written red, green, blue in that
        // order.
        if (r < 0) {
            r = 0;
        } else if (r > 255) {
            r = 255;
        }
        if (g < 0) {
            g = 0;
        } else if (g > 255) {
            g = 255;
        }
        if (b < 0) {
            b = 0;
        } else if (b > 255) {
            b = 255;
        }
        writeFile(redLed, String.valueOf(r));
        writeFile(greenLed, String.valueOf(g));
        writeFile(blueLed, String.valueOf(b));
    }

}
