// Stand-in for React Native's runtime (com.facebook.react), which cannot run on the JVM: only
// the members this project calls, doing the plain work that React Native does for them.
package com.facebook.react;

import android.app.Activity;
import android.app.Application;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Makes one ReactApplicationContext over the application and, when a component is started as
 * the JS side would, creates every package's native modules and view managers, kept by name.
 */
public class ReactInstanceManager {

    private final List<ReactPackage> packages;
    private final ReactApplicationContext reactContext;
    private final Map<String, NativeModule> nativeModules = new LinkedHashMap<>();
    private final Map<String, ViewManager> viewManagers = new LinkedHashMap<>();
    private String mainComponentName;

    ReactInstanceManager(Application application, List<ReactPackage> packages) {
        this.packages = packages;
        this.reactContext = new ReactApplicationContext(application);
    }

    void startReactApplication(Activity activity, String componentName) {
        mainComponentName = componentName;
        reactContext.setCurrentActivity(activity);
        if (nativeModules.isEmpty()) {
            for (ReactPackage reactPackage : packages) {
                for (NativeModule module : reactPackage.createNativeModules(reactContext)) {
                    nativeModules.put(module.getName(), module);
                }
                for (ViewManager manager : reactPackage.createViewManagers(reactContext)) {
                    viewManagers.put(manager.getName(), manager);
                }
            }
        }
    }

    public ReactApplicationContext getCurrentReactContext() {
        return reactContext;
    }

    public String getMainComponentName() {
        return mainComponentName;
    }

    public Map<String, NativeModule> getNativeModules() {
        return nativeModules;
    }

    public Map<String, ViewManager> getViewManagers() {
        return viewManagers;
    }
}
