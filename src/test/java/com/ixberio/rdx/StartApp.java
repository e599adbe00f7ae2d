/*
 * Launches whichever activity the manifest marks as the launcher through Robolectric's full setup
 * lifecycle. It then prints the application class, the activity with its React component name and
 * lifecycle state, the registered native modules and view managers, and which of four window flags
 * are set. Nothing is asserted, so the run fails only if startup throws.
 */
package com.ixberio.rdx;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.WindowManager;

import androidx.lifecycle.LifecycleOwner;

import com.facebook.react.ReactApplication;
import com.facebook.react.ReactInstanceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The README's start command: boots the app from its manifest under Robolectric, as Android does
 * from the launcher, and prints what started.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Resolving the launch intent, rather than naming an activity class, starts the same
        // component the launcher would.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        String activityName = context.getPackageManager().resolveActivity(launch, 0).activityInfo.name;
        // setup drives create, start, postCreate, resume and visible, so the lifecycle state
        // printed below is that of a resumed activity.
        Activity activity = Robolectric.buildActivity(Class.forName(activityName).asSubclass(Activity.class), launch)
                .setup().get();
        // The application must implement ReactApplication and the activity LifecycleOwner, or
        // these casts throw ClassCastException.
        ReactInstanceManager manager = ((ReactApplication) activity.getApplication()).getReactNativeHost()
                .getReactInstanceManager();
        int flags = activity.getWindow().getAttributes().flags;
        System.out.println("Application:    " + activity.getApplication().getClass().getName());
        System.out.println("Activity:       " + activity.getComponentName().flattenToShortString()
                + ", component \"" + manager.getMainComponentName() + "\", "
                + ((LifecycleOwner) activity).getLifecycle().getCurrentState());
        System.out.println("Native modules: " + manager.getNativeModules().keySet());
        System.out.println("View managers:  " + manager.getViewManagers().keySet());
        // Only the four named flags are spelled out; any other set bit shows only in the hex
        // value.
        System.out.println("Window flags:   0x" + Integer.toHexString(flags)
                + ((flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0 ? " KEEP_SCREEN_ON" : "")
                + ((flags & WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED) != 0 ? " SHOW_WHEN_LOCKED" : "")
                + ((flags & WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD) != 0 ? " DISMISS_KEYGUARD" : "")
                + ((flags & WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON) != 0 ? " TURN_SCREEN_ON" : ""));
    }
}
