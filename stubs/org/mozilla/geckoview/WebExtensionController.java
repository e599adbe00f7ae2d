// Stand-in for GeckoView (org.mozilla.geckoview), a browser engine that no registry here serves:
// only the members this project calls, with plain behaviour so that its code runs.
package org.mozilla.geckoview;

import java.io.IOException;
import java.io.InputStream;

public class WebExtensionController {

    public static class EnableSource {
        public static final int USER = 1;
        public static final int APP = 2;
    }

    private static final String ASSETS_URI = "resource://android/assets/";

    private final GeckoRuntime runtime;

    WebExtensionController(GeckoRuntime runtime) {
        this.runtime = runtime;
    }

    /**
     * Installs the extension whose manifest.json lies at uri in the app's assets.
     */
    public GeckoResult<WebExtension> ensureBuiltIn(String uri, String id) {
        if (!uri.startsWith(ASSETS_URI)) {
            return GeckoResult.fromException(new IllegalArgumentException("Not a built-in extension: " + uri));
        }
        try (InputStream manifest = runtime.getContext().getAssets().open(uri.substring(ASSETS_URI.length()) + "manifest.json")) {
            return GeckoResult.fromValue(new WebExtension(uri, id));
        } catch (IOException e) {
            return GeckoResult.fromException(e);
        }
    }

    public GeckoResult<WebExtension> enable(WebExtension extension, int source) {
        return GeckoResult.fromValue(extension);
    }

    public GeckoResult<WebExtension> disable(WebExtension extension, int source) {
        return GeckoResult.fromValue(extension);
    }

    public GeckoResult<WebExtension> update(WebExtension extension) {
        return GeckoResult.fromValue(extension);
    }
}
