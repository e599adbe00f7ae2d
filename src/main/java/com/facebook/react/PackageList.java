package com.facebook.react;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's autolinked packages. No npm package with native code is linked into this app, so the
 * list starts empty; MainApplication adds its own packages to it.
 */
public class PackageList {

    private final ReactNativeHost reactNativeHost;

    public PackageList(ReactNativeHost reactNativeHost) {
        this.reactNativeHost = reactNativeHost;
    }

    public List<ReactPackage> getPackages() {
        return new ArrayList<>();
    }
}
