/*
 * Exposes kiosk-control operations to the React Native JavaScript side as the native module named
 * KioskModule. It identifies devices from Build fields, runs root shell commands that disable or
 * enable the system UI and launcher packages or reboot, handles device-admin enrollment and screen
 * locking, and opens home, launcher and security settings screens. Root-dependent methods first
 * call hasRoot, which accepts devices passing isSupportedDevice without asking RootShell.
 * LockNowMode and openPin write a "screen_is_locked" flag in the "RdxPref" preferences, which
 * GetIsLocked reads. The system UI and launcher hidden-state queries compute once and cache in
 * instance fields, which the hide and show methods then overwrite.
 */
package com.ixberio.rdx;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

import root.shell.core.RootShell;
import root.shell.core.command.ShellCommand;

import java.util.ArrayList;
import java.util.List;

public class KioskModule extends ReactContextBaseJavaModule{

    /**
     * Holds the last screen_is_locked value read by openPin; no other method in this class reads
     * it.
     */
    private boolean locked;
    protected final int REQUEST_CODE_ENABLE_ADMIN = 102;

    private final ReactApplicationContext context;
    /**
     * Both preference handles are reassigned on every LockNowMode and openPin call, from the
     * current activity's application context.
     */
    private SharedPreferences.Editor editor;
    private SharedPreferences pref;
    /**
     * Wake lock from the latest WakeUpScreen run, kept so the next run can release it before
     * acquiring a new one; only WakeUpScreen touches it.
     */
    private PowerManager.WakeLock screenLock;

    KioskModule(ReactApplicationContext context) {

        super(context);
        this.context = context;
    }


    /**
     * May return null when no activity is attached; hideNavBar checks for that, while WakeUpScreen
     * and isPackageDisabled catch the resulting exception.
     */
    private Activity getActivity() {


        return getReactApplicationContext().getCurrentActivity();
    }

    /**
     * Devices accepted by isSupportedDevice count as rooted with no shell check; otherwise root
     * must both be available and granted to this app, and any exception from RootShell counts as
     * no root.
     */
    private boolean hasRoot() {
        if (isSupportedDevice()) {
            return true;
        } else {
            try {
                if (RootShell.isRootAvailable() && RootShell.isAccessGiven()) {
                    return true;
                } else {
                    return false;
                }
            } catch (Exception ex) {
                return false;
            }
        }
    }

    /**
     * Asks DevicePolicyManager whether the DeviceAdmin receiver in this package is an active
     * device administrator.
     */
    private boolean checkIsAdminActive() {
        DevicePolicyManager manager;
        ComponentName deviceAdmin;
        deviceAdmin = new ComponentName(context, DeviceAdmin.class);
        manager = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
        return manager.isAdminActive(deviceAdmin);
    }

    /**
     * Substring match of each entry against Build.DISPLAY, stopping at the first hit; an empty
     * array gives false. Example: a display string containing V01.07test also contains V01.07, so
     * it already matches at that earlier entry.
     */
    private static boolean checkForFw(String[] ver) {
        String version = Build.DISPLAY;
        boolean exits = false;
        for (String item : ver) {
            if (version.contains(item)) {
                exits = true;
                break;
            }
        }
        return exits;
    }

    /**
     * True only for devices matched by isGogetDevice whose Build.DISPLAY contains none of the
     * listed firmware tags; listed firmware and all other devices give false, so hasRoot falls
     * back to asking RootShell.
     */
    public static boolean isSupportedDevice() {
        if (isGogetDevice()) {
            String[] fw = {"V01.00", "V01.01", "V01.02", "V01.03", "V01.06", "V01.07", "V01.07test"};
            return !checkForFw(fw);

        } else {
            return false;
        }
    }

    /**
     * Lower-cases each Build field and compares it exactly, so letter case in the reported values
     * does not matter but any extra characters do; brand, manufacturer, device and one of the two
     * models must all match.
     */
    public static boolean isCopitableDevice() {
        String brand = Build.BRAND.toLowerCase();
        String manufactured = Build.MANUFACTURER.toLowerCase();
        String device = Build.DEVICE.toLowerCase();
        String model = Build.MODEL.toLowerCase();

        if (brand.equals("android") && manufactured.equals("rockchip") && device.equals("rk3288")) {
            if (model.equals("roomsyncplus") || model.equals("pospad")) {
                return true;
            }
        }

        return false;
    }

    /**
     * Brand, manufacturer, device and model must each equal one of the listed lower-case values,
     * with two accepted manufacturers and three accepted models; any other combination returns
     * false. The result also picks the argument passed to RootShell.getShell in several methods
     * below.
     */
    public static boolean isGogetDevice() {
        String brand = Build.BRAND.toLowerCase();
        String manufactured = Build.MANUFACTURER.toLowerCase();
        String device = Build.DEVICE.toLowerCase();
        String model = Build.MODEL.toLowerCase();

        if (brand.equals("goget") && (manufactured.equals("tpv") || manufactured.equals("goget")) && device.equals("rk3368")) {
            if (model.equals("ggrs+2") || model.equals("g307-001") || model.equals("gg one")) {
                return true;
            }
        }

        return false;

    }
    /**
     * Reads the same "RdxPref" file that LockNowMode and openPin write.
     */
    @ReactMethod
    public boolean GetIsLocked(){
        // Defaults to false if neither writer has stored the key yet.
        return context.getSharedPreferences("RdxPref", Context.MODE_PRIVATE).getBoolean("screen_is_locked", false);

    }
    /**
     * Calls lockNow only on Lollipop or later and only when the current password meets the active
     * policy, yet every run that does not throw still records screen_is_locked as true and returns
     * true. A Throwable inside the try records false and returns false. One example is the
     * SecurityException lockNow raises when DeviceAdmin is not active.
     */
    @ReactMethod
    public boolean LockNowMode() {

        // The same "RdxPref" file and "screen_is_locked" key are used by openPin and GetIsLocked.
        pref = getActivity().getApplicationContext().getSharedPreferences("RdxPref", Context.MODE_PRIVATE);
        editor = pref.edit();
        try {
            DevicePolicyManager deviceManger = (DevicePolicyManager) this.getActivity().getSystemService(Context.DEVICE_POLICY_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (deviceManger.isActivePasswordSufficient()) {
                deviceManger.lockNow();
            }
            }
        } catch (Throwable e) {
            // commit writes synchronously, so a GetIsLocked call right after sees the new value.
            editor.putBoolean("screen_is_locked", false);
            editor.commit();
            return false;
        }

        editor.putBoolean("screen_is_locked", true);
        editor.commit();
        return true;
    }

    /**
     * Reports lock task mode, meaning screen pinning or device-owner locking. On M and later, any
     * state other than LOCK_TASK_MODE_NONE counts as locked.
     */
    @ReactMethod
    public void isLockedMode(Promise promise){

        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        boolean lockMode = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            lockMode = am.getLockTaskModeState() != ActivityManager.LOCK_TASK_MODE_NONE;
        } else {
            // Deprecated in Android M
            lockMode = am.isInLockTaskMode();
        }
        promise.resolve(lockMode);
        promise.resolve(false);
    }


    /**
     * Queues a reboot on the root shell chosen by isGogetDevice. The Rebooting toast appears once
     * add returns without an exception, and any exception is shown in a toast instead.
     */
    @ReactMethod
    public void rebootDevice() {
        if (hasRoot()) {
            try {
                ShellCommand cmds = new ShellCommand(5, new String[]{"reboot"});
                RootShell.getShell(!isGogetDevice()).add(cmds);
                Toast.makeText(context, "Rebooting", Toast.LENGTH_LONG).show();
            } catch (Exception e) {
                Toast.makeText(context, "Something went wrong " + e, Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(context, "Does not have root access", Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Hide SystemUI
     */
    @ReactMethod
    public void hideSystemUI() {
        // First tries to disable the system UI package through the shell obtained with true. If
        // that throws, it falls back to setting persist.sys.statusbar.on to 0 through the shell
        // obtained with false, which isSystemUIHidden also reads. Either success sets the cached
        // flag, so later isSystemUIHidden calls agree without rechecking.
        if (hasRoot()) {
            try {

                ShellCommand cmds = new ShellCommand(2, new String[]{"pm disable com.android.systemui"});
                RootShell.getShell(true).add(cmds);
                Toast.makeText(context, "SystemUI has been disabled", Toast.LENGTH_LONG).show();
                isSystemUIHidden = true;
            } catch (Exception e) {
                try {
                    ShellCommand cmds = new ShellCommand(2, new String[]{"setprop persist.sys.statusbar.on 0"});
                    RootShell.getShell(false).add(cmds);
                    isSystemUIHidden = true;
                } catch (Exception ex) {
                    Toast.makeText(context, "Something went wrong " + ex, Toast.LENGTH_LONG).show();
                }
            }
        } else {
            Toast.makeText(context, "Does not have root access", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Cached answer for isSystemUIHidden: the first query derives it from package and property
     * state, and hideSystemUI and showSystemUI overwrite it afterwards.
     */
    private boolean isSystemUIHidden = false;
    /**
     * Set by the first query and never cleared, so later outside changes to the package or
     * property are not seen by this module instance.
     */
    private boolean isSystemUIHiddenSet = false;

    /**
     * Counts the system UI as hidden when its package is disabled or the property equals 0.
     */
    @ReactMethod
    public void isSystemUIHidden(Promise promise) {
        String controlSystemUI = null;
        try {
            // An Android system property, read through the hidden SystemProperties class; unset
            // gives an empty string.
            controlSystemUI = (String) Class.forName("android.os.SystemProperties")
                    .getMethod("get", String.class).invoke(null, "persist.sys.statusbar.on");
        } catch (Exception e) {
            // Unreadable: treated as unset
        }
        // -1 marks an unset property, so only an explicit 0 counts as hidden. Example: "0" gives 0
        // and hidden, while "1" or unset are not hidden by property. A non-numeric value makes
        // parseInt throw NumberFormatException out of this method.
        int controlSystemUiVal = -1;
        if(!TextUtils.isEmpty(controlSystemUI)){
            controlSystemUiVal = Integer.parseInt(controlSystemUI);
        }

        boolean isHiddenByProperty = controlSystemUiVal == 0;

        if(!isSystemUIHiddenSet){
            isSystemUIHidden = isPackageDisabled("com.android.systemui") || isHiddenByProperty;
            isSystemUIHiddenSet = true;
        }

        Log.d(this.getName(), "isSystemUIHidden: " + isSystemUIHidden);
        promise.resolve(isSystemUIHidden);
    }


    /**
     * Show SystemUI
     */
    @ReactMethod
    public void showSystemUI() {
        // Mirrors hideSystemUI: it enables the package or, if that throws, sets the property to 1,
        // and clears the cached flag on either success.
        if (hasRoot()) {
            try {
                ShellCommand cmds = new ShellCommand(2, new String[]{"pm enable com.android.systemui"});
                RootShell.getShell(true).add(cmds);
                Toast.makeText(context, "SystemUI has been enabled", Toast.LENGTH_LONG).show();
                isSystemUIHidden = false;
            } catch (Exception e) {
                try {
                    ShellCommand cmds = new ShellCommand(2, new String[]{"setprop persist.sys.statusbar.on 1"});
                    RootShell.getShell(false).add(cmds);
                    isSystemUIHidden = false;
                } catch (Exception ex) {
                    Toast.makeText(context, "Something went wrong " + ex, Toast.LENGTH_LONG).show();
                }
            }
        } else {
            Toast.makeText(context, "Does not have root access", Toast.LENGTH_LONG).show();
        }
    }

    @ReactMethod
    public void WakeUpScreen(){
        try {
            // Posted to the UI thread, where window flags must be changed, to run three seconds
            // later without blocking it. With no current activity, the outer catch logs the error.
            getActivity().getWindow().getDecorView().postDelayed(new Runnable() {
                public void run() {
                    try {
                        // Releasing the previous lock first keeps at most one lock from this
                        // method held; otherwise each call would leave another acquired lock
                        // behind.
                        if (screenLock != null) {
                            screenLock.release();
                            screenLock = null;
                        }

                        // Acquired with no timeout, so it stays held until the next WakeUpScreen
                        // call releases it.
                        screenLock = ((PowerManager) context.getSystemService(Context.POWER_SERVICE)).newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "RDX-Wakelock");
                        screenLock.acquire();
                        // Lets the activity show over the keyguard and keep the screen on, the
                        // same flags MainActivity adds.
                        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
                    } catch (Exception e) {
                        Log.d("KioskModule", "WakeUpScreen" + e);
                    }
                }
            }, 3000);

        } catch (Throwable e) {
            Log.d("KioskModule", "WakeUpScreen: " + e);

        }
    }
    @ReactMethod
    public void getFlymeVersion() {
        String version = Build.DISPLAY;
        String versionNumber = "";
        // substring(0, 1) needs at least one character left after removing the two words and all
        // spaces; otherwise it throws StringIndexOutOfBoundsException.
        if (!TextUtils.isEmpty(version) && version.contains("Flyme")) {
            versionNumber = version.replaceAll("Flyme", "").replaceAll("OS", "").replaceAll(" ", "").substring(0, 1);
        }
        Toast.makeText(context, "version 0.0.35", Toast.LENGTH_LONG).show();
    }


    /**
     * Collects preferred activities matching the MAIN/HOME filter across all packages (null
     * package name) and returns true if any belongs to this app's package.
     */
    private boolean isLauncherDefault(){
        final IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_HOME);
        List<IntentFilter> filters = new ArrayList<IntentFilter>();
        filters.add(filter);

        final String myPackageName = context.getPackageName();
        List<ComponentName> activities = new ArrayList<ComponentName>();
        final PackageManager packageManager = context.getPackageManager();

        // You can use name of your package here as third argument
        packageManager.getPreferredActivities(filters, activities, null);

        for (ComponentName activity : activities) {
            if (myPackageName.equals(activity.getPackageName())) {
                return true;
            }
        }
        return false;
    }


    /**
     * Computed on the first call only: true if any package from LauncherUtils.getLauncherPackages
     * is disabled. Later calls return the cache, which disableDefaultLauncher and
     * enableDefaultLauncher update.
     */
    @ReactMethod
    public void isLauncherHidden(Promise promise){
        if(!isLauncherHiddennSet) {
            isLauncherHiddennSet = true;

            boolean controlLauncher = false;

            for(String pkg : LauncherUtils.getLauncherPackages() ){
                Log.d(this.getName(), "isLauncherHidden: " + pkg + " " + isPackageDisabled(pkg) );
                // Once one disabled package is found the flag stays true, though the log line
                // still queries every remaining package.
                if(!controlLauncher){
                    controlLauncher = isPackageDisabled(pkg);
                }

            }

            isLauncherHidden = controlLauncher;

        }

        promise.resolve(isLauncherHidden);
    }

    /**
     * Cached launcher state and its computed-once marker, used the same way as the system UI pair
     * above.
     */
    private boolean isLauncherHidden = false;
    private boolean isLauncherHiddennSet = false;

    /**
     * Only COMPONENT_ENABLED_STATE_DISABLED counts. The default, enabled and DISABLED_USER states
     * give false, and so does any exception, such as one for an unknown package or a missing
     * activity.
     */
    public boolean isPackageDisabled(String packageName){
        boolean disabled = false;

        try{
            PackageManager pm = getActivity().getPackageManager();
            disabled = pm.getApplicationEnabledSetting(packageName) == PackageManager.COMPONENT_ENABLED_STATE_DISABLED;
        } catch (Exception e){
            // Unknown package: report as not disabled
        }

        return disabled;
    }

    /**
     * Hide Launcher
     */
    @ReactMethod
    public void disableDefaultLauncher() {
        // First clears this app's preferred-activity defaults. It then submits each command from
        // LauncherUtils.getDisableLauncherCommands in order, spinning until each stops executing
        // before adding the next, so each finishes before the next starts. The calling thread
        // stays busy for the whole run.
        if (hasRoot()) {
            try {
                PackageManager lc = getActivity().getPackageManager();

                String curPackage = getActivity().getApplicationContext().getPackageName();
                lc.clearPackagePreferredActivities(curPackage);

                Log.d(this.getName(), "disableDefaultLauncher: " + !isGogetDevice());

                for(ShellCommand cmds : LauncherUtils.getDisableLauncherCommands()){
                    ShellCommand submitted = RootShell.getShell(!isGogetDevice()).add(cmds);

                    while (submitted.isExecuting()){

                    }
                }
                isLauncherHidden = true;

            } catch (Exception e) {
                Toast.makeText(context, "Something went wrong " + e, Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(context, "Does not have root access", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Show Launcher
     */
    @ReactMethod
    public void enableDefaultLauncher() {
        // Uses the same sequential wait as disableDefaultLauncher, with the enable command list.
        // It does not restore the preferred activities cleared there.
        if (hasRoot()) {
            try {

                for(ShellCommand cmds : LauncherUtils.getEnableLauncherCommands()){

                    ShellCommand submitted = RootShell.getShell(!isGogetDevice()).add(cmds);

                    while (submitted.isExecuting()){

                    }
                }
                isLauncherHidden = false;

            } catch (Exception e) {
                Toast.makeText(context, "Something went wrong " + e, Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(context, "Does not have root access", Toast.LENGTH_LONG).show();
        }
    }

    @ReactMethod
    public void checkIsGogetDevice(Promise promise) {
        promise.resolve(isGogetDevice());
    }


    @ReactMethod
    public void checkIsDeviceAdmin(Promise promise) {
        promise.resolve(checkIsAdminActive());
    }

    /**
     * The name JavaScript uses to reach this module; the log tags here reuse it.
     */
    @Override
    public String getName() {
        return "KioskModule";
    }

    @ReactMethod
    public void hideNavBar(){
            // Does nothing if no activity is current. The flags are cleared again by the system on
            // user interaction.
            final Activity act = getActivity();
            if (act == null) {
                return;
            }
            act.runOnUiThread(new Runnable() {
                public void run() {
                    // Hide the nav bar and status bar
                    act.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
                }
            });

        }

    /**
     * Open Default Home
     */
    @ReactMethod
    public void pressHome() {
        // Unlike HomeButton it sets no FLAG_ACTIVITY_NEW_TASK, so it depends on being started from
        // the current activity.
        final Intent homeIntent = new Intent(Intent.ACTION_MAIN);
        homeIntent.addCategory(Intent.CATEGORY_HOME);
        homeIntent.putExtra("extra_prefs_show_button_bar",true);
        getActivity().startActivity(homeIntent);
    }

    @ReactMethod
    public void HomeButton() {
        final Intent homeIntent = new Intent(Intent.ACTION_MAIN);
        homeIntent.addCategory(Intent.CATEGORY_HOME);
        homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getActivity().startActivity(homeIntent);
    }

    /**
     * Open Launcher Preferences
     */
    @ReactMethod
    public void changeDefaultLauncher(boolean override) {
        // With override false, the home settings screen opens only when this app is not already a
        // preferred home activity; with true it always opens.
        if(override  || !isLauncherDefault()){
            final Intent launcherPreference = new Intent(Settings.ACTION_HOME_SETTINGS);
            launcherPreference.putExtra("extra_prefs_show_button_bar",true);
            getActivity().startActivity(launcherPreference);
        } else {
            Toast.makeText(context, "Goget is default launcher", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Disable Device Admin
     */
    @ReactMethod
    public void removeDeviceAdmin() {
        // The success toast appears whenever removeActiveAdmin returns without throwing, whether
        // or not the admin was active before.
        DevicePolicyManager manager;
        ComponentName deviceAdmin;
        deviceAdmin = new ComponentName(context, DeviceAdmin.class);
        try {
            manager = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
            manager.removeActiveAdmin(deviceAdmin);
            Toast.makeText(context, "Admin has been disabled", Toast.LENGTH_LONG).show();
        } catch (Throwable e) {
            Toast.makeText(context, "Something went wrong", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Open enable Device Admin
     */
    @ReactMethod
    public void openDeviceAdmin() {
        // If DeviceAdmin is already active, only a toast is shown. Otherwise it opens the system
        // screen that asks the user to activate DeviceAdmin, and the outcome is not awaited here.
        ComponentName deviceAdmin;

        if (checkIsAdminActive()) {
            Toast.makeText(context, "Admin has been enabled", Toast.LENGTH_LONG).show();
        } else {
            deviceAdmin = new ComponentName(context, DeviceAdmin.class);
            try {

                Intent intent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
                intent.putExtra("extra_prefs_show_button_bar",true);
                intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, deviceAdmin);
                intent.putExtra(DevicePolicyManager.EXTRA_ADD_EXPLANATION, "Asking device ownership");
                getActivity().startActivity(intent);
            } catch (Throwable e) {
                Toast.makeText(context, "Something went wrong", Toast.LENGTH_LONG).show();
            }
        }
    }


    /**
     * Open Pin
     */
    @ReactMethod
    public void openPin() {
        // Clears screen_is_locked before opening the set-password screen, so GetIsLocked reports
        // unlocked from then on, even if the user cancels.
        pref = getActivity().getApplicationContext().getSharedPreferences("RdxPref", Context.MODE_PRIVATE);
        editor = pref.edit();
        locked = pref.getBoolean("screen_is_locked", false);
        if (locked) {
            editor.putBoolean("screen_is_locked", false);
            editor.commit();
        }
        Intent intent;

        intent = new Intent("android.app.action.SET_NEW_PASSWORD");
        intent.putExtra("extra_prefs_show_button_bar",true);
        getActivity().startActivity(intent);
    }

    /**
     * isKeyguardSecure is true when any secure lock, such as a PIN, pattern or password, is set.
     */
    private static boolean isPassOrPinSet(Context context) {
        final KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        return keyguardManager.isKeyguardSecure();
    }

    /**
     * Before M it reads LOCK_PATTERN_ENABLED, where 1 means on and a missing setting means off. On
     * M and later it returns KeyguardManager.isDeviceLocked.
     */
    private boolean isPatternSet(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            final KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
            return keyguardManager.isDeviceLocked();
        } else {
            ContentResolver cr = context.getContentResolver();
            try {
                int lockPatternEnable = Settings.Secure.getInt(cr, Settings.Secure.LOCK_PATTERN_ENABLED);
                return lockPatternEnable == 1;
            } catch (Settings.SettingNotFoundException e) {
                return false;
            }
        }
    }

    @ReactMethod
    public void doesDeviceHaveSecuritySetup(Promise promise) {
        // Resolves true if either check passes.
        promise.resolve(isPatternSet(context) || isPassOrPinSet(context));
    }

    @ReactMethod
    public void checkIsLauncherDefault(Promise promise) {
        promise.resolve(isLauncherDefault());
    }

    @ReactMethod
    public void hasRootAccess(Promise promise) {
        promise.resolve(hasRoot());
    }

}
