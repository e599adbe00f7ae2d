// Stand-in for GeckoView (org.mozilla.geckoview), a browser engine that no registry here serves:
// only the members this project calls, with plain behaviour so that its code runs.
package org.mozilla.geckoview;

public class GeckoRuntimeSettings {

    private boolean javaScriptEnabled;
    private boolean webManifestEnabled;
    private boolean consoleOutputEnabled;

    public GeckoRuntimeSettings setJavaScriptEnabled(boolean enabled) {
        javaScriptEnabled = enabled;
        return this;
    }

    public GeckoRuntimeSettings setWebManifestEnabled(boolean enabled) {
        webManifestEnabled = enabled;
        return this;
    }

    public GeckoRuntimeSettings setConsoleOutputEnabled(boolean enabled) {
        consoleOutputEnabled = enabled;
        return this;
    }
}
