/*
 * Registers this app's native pieces with React Native: a single GeckoViewManager as the only view
 * manager, and four native modules, each built with the given application context.
 */
package com.ixberio.rdx;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import com.ixberio.geckoview.GeckoViewManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class KioskReactPackage implements ReactPackage {

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        return Collections.singletonList(new GeckoViewManager());
    }

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // Builds new module instances on every call, all sharing the same application context.
        List<NativeModule> modules = new ArrayList<>();
        modules.add(new SettingsModule(reactContext));
        modules.add(new KioskModule(reactContext));
        modules.add(new DeviceUtilModule(reactContext));
        modules.add(new APKInstallerModule(reactContext));
        return modules;
    }

}
