/*
 * Tests KioskModule, and SettingsModule's nav bar hiding, against the module instances the running
 * React host registered. Each test starts MainActivity through Jobs and fetches the module, then
 * drives Robolectric shadows for the device policy, activity, power, keyguard and package managers
 * and reads the results as stored preferences, started intents, toasts, wake locks or values
 * resolved on a Jobs.Result. Work a module posts to the main thread is run by idling the main
 * looper before checking.
 */
package com.ixberio.rdx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.KeyguardManager;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowSystemProperties;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class KioskModuleTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final DevicePolicyManager dpm = app.getSystemService(DevicePolicyManager.class);
    private final ComponentName admin = new ComponentName(app, DeviceAdmin.class);
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private KioskModule kiosk;

    @Before
    public void start() {
        controller = Jobs.start();
        activity = controller.get();
        kiosk = Jobs.module("KioskModule");
    }

    private Intent started() {
        // Pops the next intent the activity started, or null when none was started, so each call
        // sees a new intent.
        return shadowOf(activity).getNextStartedActivity();
    }

    private void installPackage(String name, int enabledState) {
        PackageInfo info = new PackageInfo();
        info.packageName = name;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = name;
        // The package is registered with the shadow package manager before its enabled state can
        // be set.
        shadowOf(app.getPackageManager()).installPackage(info);
        app.getPackageManager().setApplicationEnabledSetting(name, enabledState, 0);
    }

    @Test
    public void lockNowIsStoredAndLockTaskModeRead() {
        assertFalse(kiosk.GetIsLocked());
        // The test marks the active password sufficient before locking.
        shadowOf(dpm).setActivePasswordSufficient(true);
        assertTrue(kiosk.LockNowMode());
        // GetIsLocked reports the lock, and RdxPref stores it under screen_is_locked.
        assertTrue(kiosk.GetIsLocked());
        assertTrue(app.getSharedPreferences("RdxPref", Context.MODE_PRIVATE).getBoolean("screen_is_locked", false));

        ActivityManager am = app.getSystemService(ActivityManager.class);
        shadowOf(am).setLockTaskModeState(ActivityManager.LOCK_TASK_MODE_LOCKED);
        // isLockedMode follows ActivityManager's lock-task state: LOCKED resolves true, NONE
        // false.
        assertEquals(true, Jobs.call(kiosk::isLockedMode).value);
        shadowOf(am).setLockTaskModeState(ActivityManager.LOCK_TASK_MODE_NONE);
        assertEquals(false, Jobs.call(kiosk::isLockedMode).value);
    }

    @Test
    public void wakeUpScreenHoldsBrightWakeLock() {
        kiosk.WakeUpScreen();
        // Right after the call no RDX-Wakelock exists yet; it appears, held, only once three
        // seconds of looper time have passed.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotEquals("RDX-Wakelock", shadowOf(ShadowPowerManager.getLatestWakeLock()).getTag());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("RDX-Wakelock", shadowOf(ShadowPowerManager.getLatestWakeLock()).getTag());
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
    }

    @Test
    public void hideNavBarFromBothModules() {
        // Both modules must leave exactly these two flags set.
        int hidden = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN;
        View decor = activity.getWindow().getDecorView();
        decor.setSystemUiVisibility(0);
        kiosk.hideNavBar();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(hidden, decor.getSystemUiVisibility());

        decor.setSystemUiVisibility(0);
        ((SettingsModule) Jobs.module("SettingsModule")).hideNavBar();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(hidden, decor.getSystemUiVisibility());

        // Once the activity is destroyed both calls run with no activity, and the test only
        // requires that they do not throw.
        controller.pause().stop().destroy();
        kiosk.hideNavBar();
        ((SettingsModule) Jobs.module("SettingsModule")).hideNavBar();
    }

    @Test
    public void flymeVersionToast() {
        String display = Build.DISPLAY;
        ReflectionHelpers.setStaticField(Build.class, "DISPLAY", "Flyme OS 8.0");
        try {
            kiosk.getFlymeVersion();
        } finally {
            ReflectionHelpers.setStaticField(Build.class, "DISPLAY", display);
        }
        assertEquals("version 0.0.35", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void defaultLauncherChecksAndHomeIntents() {
        // Not being the default launcher, a non-forced change opens the home settings screen.
        assertEquals(false, Jobs.call(kiosk::checkIsLauncherDefault).value);
        kiosk.changeDefaultLauncher(false);
        assertEquals(Settings.ACTION_HOME_SETTINGS, started().getAction());

        IntentFilter home = new IntentFilter(Intent.ACTION_MAIN);
        home.addCategory(Intent.CATEGORY_HOME);
        // Making MainActivity the preferred home activity turns the check true.
        app.getPackageManager().addPreferredActivity(home, IntentFilter.MATCH_CATEGORY_EMPTY, null,
                new ComponentName(app, MainActivity.class));
        assertEquals(true, Jobs.call(kiosk::checkIsLauncherDefault).value);
        kiosk.changeDefaultLauncher(false);
        // Already default, a non-forced change starts nothing and only toasts; forced, it opens
        // the settings anyway.
        assertNull(started());
        assertEquals("Goget is default launcher", ShadowToast.getTextOfLatestToast());
        kiosk.changeDefaultLauncher(true);
        assertEquals(Settings.ACTION_HOME_SETTINGS, started().getAction());

        // pressHome asks the home intent to show the settings button bar; HomeButton instead sets
        // FLAG_ACTIVITY_NEW_TASK.
        kiosk.pressHome();
        Intent pressed = started();
        assertTrue(pressed.hasCategory(Intent.CATEGORY_HOME));
        assertTrue(pressed.getBooleanExtra("extra_prefs_show_button_bar", false));
        kiosk.HomeButton();
        Intent button = started();
        assertTrue(button.hasCategory(Intent.CATEGORY_HOME));
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, button.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    @Test
    public void deviceAdminOpenCheckAndRemove() {
        assertEquals(false, Jobs.call(kiosk::checkIsDeviceAdmin).value);
        // Without an active admin, opening asks the system to add DeviceAdmin as admin.
        kiosk.openDeviceAdmin();
        Intent add = started();
        assertEquals(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN, add.getAction());
        assertEquals(admin, add.getParcelableExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN));

        shadowOf(dpm).setActiveAdmin(admin);
        assertEquals(true, Jobs.call(kiosk::checkIsDeviceAdmin).value);
        // Once active, opening starts nothing and reports that admin is enabled; removal then
        // clears it.
        kiosk.openDeviceAdmin();
        assertNull(started());
        assertEquals("Admin has been enabled", ShadowToast.getTextOfLatestToast());

        kiosk.removeDeviceAdmin();
        assertEquals(false, Jobs.call(kiosk::checkIsDeviceAdmin).value);
        assertEquals("Admin has been disabled", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void openPinClearsStoredLockAndSecuritySetupIsRead() {
        app.getSharedPreferences("RdxPref", Context.MODE_PRIVATE).edit().putBoolean("screen_is_locked", true).commit();
        // openPin clears the stored lock and starts the system's set-new-password screen.
        kiosk.openPin();
        assertFalse(kiosk.GetIsLocked());
        assertEquals("android.app.action.SET_NEW_PASSWORD", started().getAction());

        KeyguardManager keyguard = app.getSystemService(KeyguardManager.class);
        assertEquals(false, Jobs.call(kiosk::doesDeviceHaveSecuritySetup).value);
        // Security setup counts as present when the keyguard is secure or when the device reports
        // locked.
        shadowOf(keyguard).setIsKeyguardSecure(true);
        assertEquals(true, Jobs.call(kiosk::doesDeviceHaveSecuritySetup).value);
        shadowOf(keyguard).setIsKeyguardSecure(false);
        shadowOf(keyguard).setIsDeviceLocked(true);
        assertEquals(true, Jobs.call(kiosk::doesDeviceHaveSecuritySetup).value);
    }

    @Test
    public void gogetDeviceCheck() {
        assertEquals(false, Jobs.call(kiosk::checkIsGogetDevice).value);
        // These Build values make a goget device; the default build is not one.
        ShadowBuild.setBrand("goget");
        ShadowBuild.setManufacturer("goget");
        ShadowBuild.setDevice("rk3368");
        ShadowBuild.setModel("ggrs+2");
        assertEquals(true, Jobs.call(kiosk::checkIsGogetDevice).value);
    }

    @Test
    public void launcherAndSystemUiHiddenOnFreshModule() {
        // Launcher3 and SystemUI both disabled read as hidden.
        installPackage("com.android.launcher3", PackageManager.COMPONENT_ENABLED_STATE_DISABLED);
        installPackage("com.android.systemui", PackageManager.COMPONENT_ENABLED_STATE_DISABLED);
        // A new module is built after each package state change, so each check runs against a
        // module constructed after that change.
        KioskModule fresh = new KioskModule(Jobs.manager().getCurrentReactContext());
        assertEquals(true, Jobs.call(fresh::isLauncherHidden).value);
        assertEquals(true, Jobs.call(fresh::isSystemUIHidden).value);

        app.getPackageManager().setApplicationEnabledSetting("com.android.launcher3",
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED, 0);
        app.getPackageManager().setApplicationEnabledSetting("com.android.systemui",
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED, 0);
        fresh = new KioskModule(Jobs.manager().getCurrentReactContext());
        assertEquals(false, Jobs.call(fresh::isLauncherHidden).value);
        assertEquals(false, Jobs.call(fresh::isSystemUIHidden).value);

        // With persist.sys.statusbar.on set to 0, system UI counts as hidden even though its
        // package is enabled.
        ShadowSystemProperties.override("persist.sys.statusbar.on", "0");
        fresh = new KioskModule(Jobs.manager().getCurrentReactContext());
        assertEquals(true, Jobs.call(fresh::isSystemUIHidden).value);
    }
}
