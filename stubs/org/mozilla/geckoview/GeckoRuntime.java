// Stand-in for GeckoView (org.mozilla.geckoview), a browser engine that no registry here serves:
// only the members this project calls, with plain behaviour so that its code runs.
package org.mozilla.geckoview;

import android.content.Context;

public class GeckoRuntime {

    private final Context context;
    private final GeckoRuntimeSettings settings = new GeckoRuntimeSettings();
    private final WebExtensionController webExtensionController = new WebExtensionController(this);

    private GeckoRuntime(Context context) {
        this.context = context;
    }

    public static GeckoRuntime create(Context context) {
        return new GeckoRuntime(context.getApplicationContext());
    }

    Context getContext() {
        return context;
    }

    public GeckoRuntimeSettings getSettings() {
        return settings;
    }

    public WebExtensionController getWebExtensionController() {
        return webExtensionController;
    }
}
