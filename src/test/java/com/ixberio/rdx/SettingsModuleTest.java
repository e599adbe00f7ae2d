/*
 * Checks that the settings module opens each system settings screen only while MainActivity is
 * alive, and that is24HourFormat reads the TIME_12_24 system setting. Jobs.start returns the
 * activity controller, whose shadow records each started intent, so the action and extra are
 * checked one screen at a time. The controller is then driven through pause, stop and destroy, and
 * every screen call is repeated to confirm it now reports false.
 */
package com.ixberio.rdx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;
import java.util.function.BiConsumer;

@RunWith(RobolectricTestRunner.class)
public class SettingsModuleTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void settingsScreensOpenWhileActivityRuns() {
        ActivityController<MainActivity> controller = Jobs.start();
        SettingsModule settings = Jobs.module("SettingsModule");
        // screens and actions are parallel lists, so index i of one must match index i of the
        // other; for example, openFontSettings is expected to open the display screen.
        List<BiConsumer<SettingsModule, Jobs.Result>> screens = List.of(SettingsModule::openWifiSettings,
                SettingsModule::openWirelessSettings, SettingsModule::openFontSettings,
                SettingsModule::openDateSettings, SettingsModule::openLocaleSettings);
        List<String> actions = List.of(Settings.ACTION_WIFI_SETTINGS, Settings.ACTION_WIRELESS_SETTINGS,
                Settings.ACTION_DISPLAY_SETTINGS, Settings.ACTION_DATE_SETTINGS, Settings.ACTION_LOCALE_SETTINGS);
        for (int i = 0; i < screens.size(); i++) {
            BiConsumer<SettingsModule, Jobs.Result> screen = screens.get(i);
            // Each call must report true and start an activity; getNextStartedActivity consumes
            // that intent, so each iteration sees only its own.
            assertEquals(true, Jobs.call(r -> screen.accept(settings, r)).value);
            Intent intent = shadowOf(controller.get()).getNextStartedActivity();
            assertEquals(actions.get(i), intent.getAction());
            // Every screen is opened with the extra that shows the button bar.
            assertTrue(intent.getBooleanExtra("extra_prefs_show_button_bar", false));
        }

        // Once the activity is destroyed, each call must report false.
        controller.pause().stop().destroy();
        for (BiConsumer<SettingsModule, Jobs.Result> screen : screens) {
            assertEquals(false, Jobs.call(r -> screen.accept(settings, r)).value);
        }
    }

    @Test
    public void is24HourFormatFollowsTheSetting() {
        Jobs.start();
        SettingsModule settings = Jobs.module("SettingsModule");
        // The value is written straight into the system settings provider between calls, and the
        // answer changes with it, so the module reads it on every call.
        Settings.System.putString(app.getContentResolver(), Settings.System.TIME_12_24, "24");
        assertEquals(true, Jobs.call(settings::is24HourFormat).value);
        Settings.System.putString(app.getContentResolver(), Settings.System.TIME_12_24, "12");
        assertEquals(false, Jobs.call(settings::is24HourFormat).value);
    }
}
