/*
 * Reads and writes the system-wide NTP server and timeout through Settings.Global, exchanging them
 * with JS as JSON strings and settling each promise by a single resolve or reject. Defaults come
 * from the platform's own resources, looked up by name at run time. Writes and resets first check
 * WRITE_SECURE_SETTINGS and reject before touching anything; reads need no permission and fall
 * back to the defaults when a setting is absent.
 */
package com.ixberio.rdx.ntp;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.provider.Settings;

import com.facebook.react.bridge.Promise;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps Android's own NTP settings, the global settings "ntp_server" and "ntp_timeout". Writing
 * them needs WRITE_SECURE_SETTINGS, which a device owner or adb grants.
 */
public class GlobalNtpSettings implements NtpSettings {

    private static final String NTP_SERVER = "ntp_server";
    private static final String NTP_TIMEOUT = "ntp_timeout";

    private static boolean hasPermission(Context context) {
        return context.checkCallingOrSelfPermission(Manifest.permission.WRITE_SECURE_SETTINGS)
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * config_ntpServer; Android 13 and later replaced it with the list config_ntpServers, whose
     * first entry is taken.
     */
    private static String defaultServer() {
        Resources system = Resources.getSystem();
        // getIdentifier returns 0 when the name does not exist on this platform version, which
        // sends the lookup to the array below.
        int server = system.getIdentifier("config_ntpServer", "string", "android");
        if (server != 0) {
            return system.getString(server);
        }
        // If neither resource exists or the array is empty this throws; both callers wrap it in a
        // try that rejects the promise.
        return system.getStringArray(system.getIdentifier("config_ntpServers", "array", "android"))[0];
    }

    private static long defaultTimeout() {
        Resources system = Resources.getSystem();
        return system.getInteger(system.getIdentifier("config_ntpTimeout", "integer", "android"));
    }

    /**
     * Rejects the promise where the device would refuse the write.
     */
    private static boolean checkPermission(Promise promise, Context context) {
        if (hasPermission(context)) {
            return true;
        }
        // The promise is settled here, so callers must return at once without resolving it again.
        promise.reject(new SecurityException("WRITE_SECURE_SETTINGS is not granted"));
        return false;
    }

    private static String toJson(String server, long timeout) throws JSONException {
        return new JSONObject().put("server", server).put("timeout", timeout).toString();
    }

    @Override
    public void isPermissionGranted(Promise promise, Context context) {
        promise.resolve(hasPermission(context));
    }

    @Override
    public void getDefaultSettings(Promise promise, Context context) {
        try {
            promise.resolve(toJson(defaultServer(), defaultTimeout()));
        } catch (Exception e) {
            promise.reject(e);
        }
    }

    @Override
    public void setSettings(String config, Promise promise, Context context) {
        // Permission is checked before the config is parsed, so without it even malformed input
        // rejects with a SecurityException.
        if (!checkPermission(promise, context)) {
            return;
        }
        try {
            JSONObject settings = new JSONObject(config);
            String server = settings.getString("server");
            // A missing server or timeout key throws JSONException and rejects before anything is
            // written; e.g. {"server": "ntp.example", "timeout": 5000} stores both values.
            long timeout = settings.getLong("timeout");
            ContentResolver resolver = context.getContentResolver();
            Settings.Global.putString(resolver, NTP_SERVER, server);
            Settings.Global.putLong(resolver, NTP_TIMEOUT, timeout);
            promise.resolve(true);
        } catch (Exception e) {
            promise.reject(e);
        }
    }

    @Override
    public void getSettings(Promise promise, Context context) {
        try {
            ContentResolver resolver = context.getContentResolver();
            String server = Settings.Global.getString(resolver, NTP_SERVER);
            // defaultTimeout() is evaluated before the lookup, so a failing resource lookup
            // rejects even when a stored timeout exists.
            long timeout = Settings.Global.getLong(resolver, NTP_TIMEOUT, defaultTimeout());
            // A server that was never set, or was reset, reads as null and is replaced by the
            // platform default.
            promise.resolve(toJson(server != null ? server : defaultServer(), timeout));
        } catch (Exception e) {
            promise.reject(e);
        }
    }

    @Override
    public void resetSettings(Promise promise, Context context) {
        if (!checkPermission(promise, context)) {
            return;
        }
        try {
            ContentResolver resolver = context.getContentResolver();
            // A null value removes the setting, so the default applies again.
            Settings.Global.putString(resolver, NTP_SERVER, null);
            // putLong takes a primitive, so the timeout is cleared through putString with null as
            // well.
            Settings.Global.putString(resolver, NTP_TIMEOUT, null);
            promise.resolve(true);
        } catch (Exception e) {
            promise.reject(e);
        }
    }
}
