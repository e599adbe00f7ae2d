/*
 * Starts the app under Robolectric and checks what MainActivity sets up: the React host's main
 * component, native modules and view managers, window flags, a partial wake lock and, when the app
 * is device owner, its lock-task package. Other tests check that immersive system UI flags come
 * back on focus and on a new intent, and that the stored screen lock flag decides whether Back
 * goes home.
 */
package com.ixberio.rdx;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.PowerManager;
import android.view.WindowManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPowerManager;

import java.util.Arrays;
import java.util.HashSet;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /**
     * Only these bits are compared, so other window flags the activity sets do not affect the
     * check.
     */
    private static final int WINDOW_FLAGS = WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
            | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
            | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON;

    private final Context app = RuntimeEnvironment.getApplication();
    private final DevicePolicyManager dpm = app.getSystemService(DevicePolicyManager.class);
    private final ComponentName admin = new ComponentName(app, DeviceAdmin.class);

    @Test
    public void startRegistersModulesAndPreparesTheKiosk() {
        // The app is made active admin and device owner before start, so the lock-task package
        // list can be set during start.
        shadowOf(dpm).setActiveAdmin(admin);
        shadowOf(dpm).setDeviceOwner(admin);

        MainActivity activity = Jobs.start().get();

        assertEquals("rdx", Jobs.manager().getMainComponentName());
        // The set must match exactly; a module added or dropped fails this test.
        assertEquals(new HashSet<>(Arrays.asList("SettingsModule", "KioskModule", "DeviceUtil", "APKInstaller", "LED")),
                Jobs.manager().getNativeModules().keySet());
        assertEquals(new HashSet<>(Arrays.asList("GeckoView")), Jobs.manager().getViewManagers().keySet());
        assertEquals(WINDOW_FLAGS, activity.getWindow().getAttributes().flags & WINDOW_FLAGS);
        PowerManager.WakeLock partial = ShadowPowerManager.getLatestWakeLock();
        assertEquals("rdx:partialWakeLock", shadowOf(partial).getTag());
        assertArrayEquals(new String[]{"com.ixberio.rdx"}, dpm.getLockTaskPackages(admin));
    }

    @Test
    public void immersiveFlagsOnFocusAndNewIntent() {
        ActivityController<MainActivity> controller = Jobs.start();
        MainActivity activity = controller.get();
        // The flags are cleared first so that only the focus change can have restored them.
        activity.getWindow().getDecorView().setSystemUiVisibility(0);
        activity.onWindowFocusChanged(true);
        assertEquals(activity.systemUiFlags, activity.getWindow().getDecorView().getSystemUiVisibility());

        activity.getWindow().getDecorView().setSystemUiVisibility(0);
        // Cleared again, so the new intent alone must restore them.
        controller.newIntent(new Intent());
        assertEquals(activity.systemUiFlags, activity.getWindow().getDecorView().getSystemUiVisibility());
    }

    @Test
    public void storedLockIsReadAndBackGoesHomeWhileLocked() {
        ActivityController<MainActivity> controller = Jobs.start();
        MainActivity activity = controller.get();
        SharedPreferences prefs = app.getSharedPreferences("RdxPref", Context.MODE_PRIVATE);

        prefs.edit().putBoolean("screen_is_locked", true).commit();
        // Each lifecycle step rereads screen_is_locked from RdxPref: pause sees true, resume sees
        // false, and stop after pause sees true again.
        controller.pause();
        assertTrue(activity.screenLocked);
        prefs.edit().putBoolean("screen_is_locked", false).commit();
        controller.resume();
        assertFalse(activity.screenLocked);
        prefs.edit().putBoolean("screen_is_locked", true).commit();
        controller.pause().stop();
        assertTrue(activity.screenLocked);

        // With the lock stored, Back starts a home intent and finishes the activity.
        activity.onBackPressed();
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backWhileUnlockedDoesNotOpenHome() {
        MainActivity activity = Jobs.start().get();
        activity.onBackPressed();
        // Unlocked, Back starts no activity at all.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
