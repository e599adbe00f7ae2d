package com.ixberio.rdx.led;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;

public class LedUtils {

    private static final String TAG = "LedUtils";

    /**
     * Only cyan, green, red and yellow map to their own hex string; red and yellow match with or
     * without the alpha byte. Any other value gives "#FFFFFF"; for example, 0xFF00FF00 gives
     * "#00FF00" and 0 gives white.
     */
    public static String colorToHex(int color) {
        switch (color) {
            case 0xFF00FFFF:
                return "#00FFFF";
            case 0xFF00FF00:
                return "#00FF00";
            case 0xFF0000:
            case Color.RED:
                return "#FF0000";
            case 0xFFFF00:
            case Color.YELLOW:
                return "#FFFF00";
            default:
                return "#FFFFFF";
        }
    }

    /**
     * Takes the same inputs as colorToHex and returns 0–255 components. Keep both switches in
     * step.
     */
    public static int[] colorToRgb(int color) {
        switch (color) {
            case 0xFF00FFFF:
                return new int[] { 0, 255, 255 };
            case 0xFF00FF00:
                return new int[] { 0, 255, 0 };
            case 0xFF0000:
            case Color.RED:
                return new int[] { 255, 0, 0 };
            case 0xFFFF00:
            case Color.YELLOW:
                return new int[] { 255, 255, 0 };
            default:
                return new int[] { 255, 255, 255 };
        }
    }

    /**
     * Order matters: the first unit whose isSupported() returns true wins. The fallback is used
     * when none match.
     */
    public static LedUnit createLedUnit(Context context) {
        final LedUnit ledUnit;
        if (PreferredLedUnit.isSupported()) {
            ledUnit = new PreferredLedUnit();
        } else if (PhilipsLedUnit.isSupported()) {
            // Philips
            ledUnit = new PhilipsLedUnit();
        } else if (QbicLedUnit.isSupported()) {
            // qbic
            ledUnit = new QbicLedUnit(context);
        } else if (GgOneLedUnit.isSupported()) {
            ledUnit = new GgOneLedUnit(context);
        } else if (RoomSyncPlusLedUnit.isSupported()) {
            ledUnit = new RoomSyncPlusLedUnit(context);
        } else {
            // Default
            ledUnit = new FallbackLedUnit();
        }
        Log.i(TAG, "getCurrentLedUnit: " + ledUnit.getClass().getCanonicalName());
        return ledUnit;
    }

}
