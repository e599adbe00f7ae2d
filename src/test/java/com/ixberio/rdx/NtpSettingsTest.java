/*
 * Exercises the NTP calls on the settings module through Jobs.call, whose result carries either a
 * value or an error. One test grants WRITE_SECURE_SETTINGS and walks through the defaults, a
 * write, a read-back and a reset. The other denies the permission and expects both writes to fail
 * with SecurityException, then grants it again and expects malformed JSON to fail with
 * JSONException.
 */
package com.ixberio.rdx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.res.Resources;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NtpSettingsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private SettingsModule settings;

    /**
     * Each test starts the app again and looks the module up by its registered name.
     */
    @Before
    public void start() {
        Jobs.start();
        settings = Jobs.module("SettingsModule");
    }

    @Test
    public void setGetAndResetNtpSettings() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_SECURE_SETTINGS);
        assertEquals(true, Jobs.call(settings::isNtpPermissionGranted).value);

        // The expected timeout comes from the framework's own config_ntpTimeout integer resource,
        // so the default follows whatever the platform under test ships.
        Resources system = Resources.getSystem();
        JSONObject defaults = new JSONObject((String) Jobs.call(settings::getNTPDefaultSettings).value);
        assertEquals("ntp://time.android.com", defaults.getString("server"));
        assertEquals(system.getInteger(system.getIdentifier("config_ntpTimeout", "integer", "android")),
                defaults.getLong("timeout"));
        // Before any write, the current settings string must equal the defaults JSON exactly, key
        // order included, because strings are compared rather than parsed objects.
        assertEquals(defaults.toString(), Jobs.call(settings::getNTPSettings).value);

        assertEquals(true, Jobs.call(r -> settings.setNTPSettings("{\"server\":\"ntp.kiosk.lan\",\"timeout\":3000}", r)).value);
        JSONObject current = new JSONObject((String) Jobs.call(settings::getNTPSettings).value);
        assertEquals("ntp.kiosk.lan", current.getString("server"));
        assertEquals(3000, current.getLong("timeout"));

        // After the reset the string matches the defaults again, so the reset undoes the earlier
        // write.
        assertEquals(true, Jobs.call(settings::resetNTPSettings).value);
        assertEquals(defaults.toString(), Jobs.call(settings::getNTPSettings).value);
    }

    @Test
    public void writesNeedPermissionAndValidJson() {
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_SECURE_SETTINGS);
        assertEquals(false, Jobs.call(settings::isNtpPermissionGranted).value);
        // This JSON is valid, so the SecurityException can only come from the denied permission.
        assertTrue(Jobs.call(r -> settings.setNTPSettings("{\"server\":\"a\",\"timeout\":1}", r)).error instanceof SecurityException);
        assertTrue(Jobs.call(settings::resetNTPSettings).error instanceof SecurityException);

        shadowOf(app).grantPermissions(Manifest.permission.WRITE_SECURE_SETTINGS);
        // The truncated object shows up as a JSONException in the result's error instead of being
        // thrown out of the call.
        assertTrue(Jobs.call(r -> settings.setNTPSettings("{\"server\":", r)).error instanceof JSONException);
    }
}
