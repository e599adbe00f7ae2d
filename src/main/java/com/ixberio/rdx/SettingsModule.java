/*
 * Exposes device settings helpers to JavaScript through the React Native bridge. Each open method
 * builds a system settings Intent with the button-bar extra and resolves its promise with whether
 * startActivitySafely could launch it from the current activity. NTP calls are forwarded to an
 * NtpSettings picked once by NtpSettingsFactory in the constructor, and that object settles the
 * promise itself. hideNavBar changes the current window's system UI flags on the UI thread.
 */
package com.ixberio.rdx;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.provider.Settings;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.ixberio.rdx.ntp.NtpSettings;
import com.ixberio.rdx.ntp.NtpSettingsFactory;

public class SettingsModule extends ReactContextBaseJavaModule {

    /**
     * Also the module name JavaScript uses to look this module up, through getName.
     */
    private static final String TAG = "SettingsModule";
    // PreferenceActivity keeps this extra's name private.
    private static final String EXTRA_PREFS_SHOW_BUTTON_BAR = "extra_prefs_show_button_bar";

    private final ReactApplicationContext context;
    private final NtpSettings ntpSettings;

    SettingsModule(ReactApplicationContext context) {
        super(context);
        this.context = context;
        // Chosen once here; every NTP method reuses this instance.
        this.ntpSettings = NtpSettingsFactory.create(context);
    }

    private Activity getActivity() {
        return getReactApplicationContext().getCurrentActivity();
    }

    @Override
    public String getName() {
        return TAG;
    }

    /**
     * Returns false instead of throwing when no activity is in the foreground or no app handles
     * the Intent, so callers receive false rather than an error in those two cases.
     */
    private boolean startActivitySafely(Intent intent) {
        Activity currentActivity = getActivity();
        if (currentActivity == null) {
            return false;
        }
        try {
            currentActivity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.e(TAG, "No activity is found to handle the Intent.", e);
            return false;
        }
        return true;
    }

    @ReactMethod
    public void openWifiSettings(Promise promise) {
        Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
        intent.putExtra(EXTRA_PREFS_SHOW_BUTTON_BAR, true);
        promise.resolve(startActivitySafely(intent));
    }

    @ReactMethod
    public void openWirelessSettings(Promise promise) {
        Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
        intent.putExtra(EXTRA_PREFS_SHOW_BUTTON_BAR, true);
        promise.resolve(startActivitySafely(intent));
    }

    @ReactMethod
    public void openFontSettings(Promise promise) {
        // Opens the display settings screen, not a font-specific one.
        Intent intent = new Intent(Settings.ACTION_DISPLAY_SETTINGS);
        intent.putExtra(EXTRA_PREFS_SHOW_BUTTON_BAR, true);
        promise.resolve(startActivitySafely(intent));
    }

    @ReactMethod
    public void openDateSettings(Promise promise) {
        Intent intent = new Intent(Settings.ACTION_DATE_SETTINGS);
        intent.putExtra(EXTRA_PREFS_SHOW_BUTTON_BAR, true);
        promise.resolve(startActivitySafely(intent));
    }

    @ReactMethod
    public void openLocaleSettings(Promise promise) {
        Intent intent = new Intent(Settings.ACTION_LOCALE_SETTINGS);
        intent.putExtra(EXTRA_PREFS_SHOW_BUTTON_BAR, true);
        promise.resolve(startActivitySafely(intent));
    }

    @ReactMethod
    public void is24HourFormat(Promise promise) {
        try {
            // Reads the user's 12/24-hour clock preference from the system; any exception becomes
            // a promise rejection.
            boolean format = DateFormat.is24HourFormat(this.context);
            promise.resolve(format);
        } catch (Exception e) {
            promise.reject(e);
        }
    }

    @ReactMethod
    public void isNtpPermissionGranted(Promise promise) {
        // The NtpSettings implementation decides how and when to resolve or reject the promise.
        ntpSettings.isPermissionGranted(promise, this.context);
    }

    @ReactMethod
    public void getNTPDefaultSettings(Promise promise) {
        ntpSettings.getDefaultSettings(promise, this.context);
    }

    @ReactMethod
    public void setNTPSettings(String config, Promise promise) {
        ntpSettings.setSettings(config, promise, this.context);
    }

    @SuppressLint("NewApi")
    @ReactMethod
    public void getNTPSettings(Promise promise) {
        ntpSettings.getSettings(promise, this.context);
    }

    @SuppressLint("NewApi")
    @ReactMethod
    public void resetNTPSettings(Promise promise) {
        ntpSettings.resetSettings(promise, this.context);
    }

    @ReactMethod
    public void hideNavBar() {
        // View changes must run on the UI thread. Does nothing if no activity is current.
        final Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Hides both the navigation bar and the status bar; without an immersive flag,
                // Android clears these flags again on the next user touch.
                activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
            }
        });
    }

}
