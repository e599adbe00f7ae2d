/*
 * Supplies the app's ReactNativeHost: the autolinked packages from PackageList plus
 * LedReactPackage and KioskReactPackage, the JavaScript entry module index, and developer support
 * turned off. onCreate initialises SoLoader, then hands the instance manager to initializeFlipper,
 * whose body is empty.
 */
package com.ixberio.rdx;

import android.app.Application;
import android.content.Context;

import com.facebook.react.PackageList;
import com.facebook.react.ReactApplication;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.soloader.SoLoader;

import java.util.List;

public class MainApplication extends Application implements ReactApplication {


    private static void initializeFlipper(
            Context context, ReactInstanceManager reactInstanceManager) {


    }
    private final ReactNativeHost reactNativeHost =
            new ReactNativeHost(this) {

                @Override
                protected List<ReactPackage> getPackages() {

                    List<ReactPackage> packages = new PackageList(this).getPackages();
                        packages.add(new LedReactPackage());
                        packages.add(new KioskReactPackage());
                    return packages;
                }

                @Override
                public boolean getUseDeveloperSupport() {
                    return false;
                }

                @Override
                protected String getJSMainModuleName() {
                    return "index";
                }
            };

    @Override
    public ReactNativeHost getReactNativeHost() {
        return reactNativeHost;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The false argument means no native exopackage; React Native's native libraries load
        // through SoLoader, so this runs first in onCreate.
        SoLoader.init(this, /* native exopackage */ false);
        // Calling getReactInstanceManager here creates the instance manager on first access.
        initializeFlipper(this, getReactNativeHost().getReactInstanceManager());
    }
}
