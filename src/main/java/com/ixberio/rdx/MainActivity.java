/*
 * Hosts the React Native root component named rdx and keeps it visible over the keyguard in
 * full-screen immersive mode. onCreate adds show-when-locked, dismiss-keyguard, keep-screen-on and
 * turn-screen-on window flags. If DeviceAdmin is active and the app is device owner, it also lets
 * its own package use lock task mode. Lifecycle callbacks reread screen_is_locked from the
 * inherited prefs into screenLocked, reapply the window flags on pause and stop when it is set,
 * and send Back to the home screen. The immersive flags are reapplied on new intents and on
 * regained focus.
 */
package com.ixberio.rdx;

import android.app.Activity;
import android.app.KeyguardManager;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.PowerManager;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

public class MainActivity extends ScreenLockActivity {

    KeyguardManager keyguardManager;
    private PowerManager.WakeLock fullWakeLock;
    private PowerManager.WakeLock partialWakeLock;
    /**
     * Sticky immersive mode lets a swipe reveal the bars briefly before they hide again, and the
     * layout flags lay content out as if the bars were absent, so it does not shift.
     */
    final int systemUiFlags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_FULLSCREEN
            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;

    /**
     * Creates, without acquiring, a full lock that also turns the screen on and a partial lock
     * that keeps only the CPU running.
     */
    private void initWakeLocks() {
        final PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        fullWakeLock = pm.newWakeLock(
                PowerManager.FULL_WAKE_LOCK |
                        PowerManager.ACQUIRE_CAUSES_WAKEUP,
                "rdx:fullWakeLock");
        partialWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "rdx:partialWakeLock");
    }

    @Override
    protected String getMainComponentName() {
        return "rdx";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Passing null instead of savedInstanceState makes a re-created activity start without
        // restoring its saved state.
        super.onCreate(null);
        keyguardManager = (KeyguardManager) getSystemService(Activity.KEYGUARD_SERVICE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        initWakeLocks();
        // Define ComponentName object of our Administrator which will be used to call the functions

        DevicePolicyManager myDevicePolicyManager = (DevicePolicyManager)getSystemService(Context.DEVICE_POLICY_SERVICE);
        ComponentName adminComponent = new ComponentName(this, DeviceAdmin.class);  //Our Administrator

        if (myDevicePolicyManager.isAdminActive(adminComponent)) {   //First step is to check if our Administrator is active
            // setLockTaskPackages is allowed only for the device owner, so both the admin and
            // owner checks must pass before it is called.
            if (myDevicePolicyManager.isDeviceOwnerApp(getPackageName())){ //Checking if the application has rights to use setLockTaskPackages function
                String[] myPacakges = {getPackageName()};
                myDevicePolicyManager.setLockTaskPackages(adminComponent, myPacakges);      //Mandatory function to enable LockTask
            }
        }

    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        View decorView = getWindow().getDecorView();
        decorView.setSystemUiVisibility(systemUiFlags);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
    }

    @Override
    public void onStop() {
        //Read the screen lock state from SharedPreferences
        screenLocked = prefs.getBoolean("screen_is_locked", false);
        Log.d("MainActivity", "OnStop, screen_is_locked = " + screenLocked);
        if (screenLocked) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        }
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        //Read the screen lock state from SharedPreferences
        screenLocked = prefs.getBoolean("screen_is_locked", false);
        Log.d("MainActivity", "OnPause, screen_is_locked = " + screenLocked);
        if (screenLocked) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        }
        super.onPause();
    }

    @Override
    public void onResume() {

        /**
         * The onResume function recalls the screenLocked variable value
         */

        screenLocked = prefs.getBoolean("screen_is_locked", false);
        Log.d("MainActivity", "MainActivity: onResume - Locked = " + screenLocked);
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        //Return to home when the screen is locked
        super.onBackPressed();
        // super.onBackPressed runs first, so default back handling happens before returnToHome
        // finishes this activity.
        if (screenLocked) {
            returnToHome();
        }
    }

    private void returnToHome() {
        Intent i = new Intent(Intent.ACTION_MAIN);
        i.addCategory(Intent.CATEGORY_HOME);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The home intent carries NEW_TASK, so it opens in its own task even though this activity
        // is finishing.
        finish();
        startActivity(i);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // Re-apply the immersive flags once focus is back
        if (hasFocus) {
            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(systemUiFlags);
        }
    }
}
