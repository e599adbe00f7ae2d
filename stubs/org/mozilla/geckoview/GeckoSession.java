// Stand-in for GeckoView (org.mozilla.geckoview), a browser engine that no registry here serves:
// only the members this project calls, with plain behaviour so that its code runs.
package org.mozilla.geckoview;

import android.net.Uri;
import android.view.PointerIcon;

import org.json.JSONObject;

import java.io.File;
import java.util.List;

/**
 * Loading a page reports to the delegates at once: start, progress and a successful stop, or, for
 * a local file that does not exist, a load error and a stop without success.
 */
public class GeckoSession {

    private GeckoRuntime runtime;
    private NavigationDelegate navigationDelegate;
    private ProgressDelegate progressDelegate;
    /**
     * The content-blocking, scroll, content and prompt delegates are only stored here, with the
     * scroll and prompt ones handed back by their getters; this stub never calls any of them,
     * unlike GeckoView, which calls them as its engine blocks content, scrolls, changes page
     * content or shows prompts.
     */
    private ContentBlocking.Delegate contentBlockingDelegate;
    private ScrollDelegate scrollDelegate;
    private ContentDelegate contentDelegate;
    private PromptDelegate promptDelegate;

    /**
     * Only records the runtime that loadUri checks for; GeckoView also starts the session in its
     * engine.
     */
    public void open(GeckoRuntime runtime) {
        this.runtime = runtime;
    }

    /**
     * Calls the delegates synchronously on the caller's thread and fetches nothing, unlike
     * GeckoView, which loads the page in its engine and reports to the delegates later.
     */
    public void loadUri(String uri) {
        if (runtime == null) {
            return;
        }
        if (progressDelegate != null) {
            progressDelegate.onPageStart(this, uri);
        }
        // Only file: URIs are checked, and only for whether the file exists; any other URI,
        // including one whose host cannot be reached, ends in a successful stop, whereas GeckoView
        // reports such failures through onLoadError.
        File file = uri.startsWith("file:") ? new File(Uri.parse(uri).getPath()) : null;
        if (file != null && !file.exists()) {
            if (navigationDelegate != null) {
                navigationDelegate.onLoadError(this, uri,
                        new WebRequestError(WebRequestError.ERROR_FILE_NOT_FOUND, WebRequestError.ERROR_CATEGORY_URI));
            }
            if (progressDelegate != null) {
                progressDelegate.onPageStop(this, false);
            }
            return;
        }
        if (progressDelegate != null) {
            // Progress goes straight to 100 in a single call, whereas GeckoView reports progress
            // in steps as the page loads.
            progressDelegate.onProgressChange(this, 100);
            progressDelegate.onPageStop(this, true);
        }
    }

    public void load(Loader loader) {
        loadUri("data:" + loader.mimeType + "," + Uri.encode(loader.data));
    }

    public void setNavigationDelegate(NavigationDelegate delegate) {
        navigationDelegate = delegate;
    }

    public void setProgressDelegate(ProgressDelegate delegate) {
        progressDelegate = delegate;
    }

    public void setContentBlockingDelegate(ContentBlocking.Delegate delegate) {
        contentBlockingDelegate = delegate;
    }

    public void setScrollDelegate(ScrollDelegate delegate) {
        scrollDelegate = delegate;
    }

    public ScrollDelegate getScrollDelegate() {
        return scrollDelegate;
    }

    public void setContentDelegate(ContentDelegate delegate) {
        contentDelegate = delegate;
    }

    public void setPromptDelegate(PromptDelegate delegate) {
        promptDelegate = delegate;
    }

    public PromptDelegate getPromptDelegate() {
        return promptDelegate;
    }

    public static class Loader {
        private String data;
        private String mimeType;

        public Loader data(String data, String mimeType) {
            this.data = data;
            this.mimeType = mimeType;
            return this;
        }
    }

    public static class SessionState {
    }

    public interface PermissionDelegate {
        class ContentPermission {
        }
    }

    public interface NavigationDelegate {
        class LoadRequest {
        }

        default GeckoResult<AllowOrDeny> onLoadRequest(GeckoSession session, LoadRequest request) {
            return null;
        }

        default GeckoResult<AllowOrDeny> onSubframeLoadRequest(GeckoSession session, LoadRequest request) {
            return null;
        }

        default GeckoResult<String> onLoadError(GeckoSession session, String uri, WebRequestError error) {
            return null;
        }

        default GeckoResult<GeckoSession> onNewSession(GeckoSession session, String uri) {
            return null;
        }

        default void onCanGoBack(GeckoSession session, boolean canGoBack) {
        }

        default void onCanGoForward(GeckoSession session, boolean canGoForward) {
        }

        default void onLocationChange(GeckoSession session, String url,
                                      List<PermissionDelegate.ContentPermission> perms) {
        }
    }

    public interface ProgressDelegate {
        class SecurityInformation {
        }

        default void onPageStart(GeckoSession session, String url) {
        }

        default void onPageStop(GeckoSession session, boolean success) {
        }

        default void onProgressChange(GeckoSession session, int progress) {
        }

        default void onSecurityChange(GeckoSession session, SecurityInformation securityInfo) {
        }

        default void onSessionStateChange(GeckoSession session, SessionState sessionState) {
        }
    }

    public interface ScrollDelegate {
        default void onScrollChanged(GeckoSession session, int scrollX, int scrollY) {
        }
    }

    public interface ContentDelegate {
        class ContextElement {
        }

        default void onTitleChange(GeckoSession session, String title) {
        }

        default void onPreviewImage(GeckoSession session, String previewImageUrl) {
        }

        default void onFocusRequest(GeckoSession session) {
        }

        default void onCloseRequest(GeckoSession session) {
        }

        default void onFullScreen(GeckoSession session, boolean fullScreen) {
        }

        default void onMetaViewportFitChange(GeckoSession session, String viewportFit) {
        }

        default void onContextMenu(GeckoSession session, int screenX, int screenY, ContextElement element) {
        }

        default void onExternalResponse(GeckoSession session, WebResponse response) {
        }

        default void onCrash(GeckoSession session) {
        }

        default void onKill(GeckoSession session) {
        }

        default void onFirstComposite(GeckoSession session) {
        }

        default void onFirstContentfulPaint(GeckoSession session) {
        }

        default void onPaintStatusReset(GeckoSession session) {
        }

        default void onPointerIconChange(GeckoSession session, PointerIcon icon) {
        }

        default void onWebAppManifest(GeckoSession session, JSONObject manifest) {
        }

        default GeckoResult<Object> onSlowScript(GeckoSession session, String scriptFileName) {
            return null;
        }

        default void onShowDynamicToolbar(GeckoSession session) {
        }
    }

    public interface PromptDelegate {
        class PromptResponse {
        }

        class AlertPrompt {
            public final String title;
            public final String message;

            public AlertPrompt(String title, String message) {
                this.title = title;
                this.message = message;
            }
        }

        class PopupPrompt {
        }

        class AuthPrompt {
        }

        class BeforeUnloadPrompt {
        }

        class SharePrompt {
        }

        class TextPrompt {
        }

        class ChoicePrompt {
        }

        class ColorPrompt {
        }

        class DateTimePrompt {
        }

        class FilePrompt {
        }

        class ButtonPrompt {
        }

        class RepostConfirmPrompt {
        }

        class AutocompleteRequest {
        }

        default GeckoResult<PromptResponse> onAlertPrompt(GeckoSession session, AlertPrompt prompt) {
            return null;
        }

        default GeckoResult<PromptResponse> onPopupPrompt(GeckoSession session, PopupPrompt prompt) {
            return null;
        }

        default GeckoResult<PromptResponse> onAuthPrompt(GeckoSession session, AuthPrompt prompt) {
            return null;
        }

        default GeckoResult<PromptResponse> onBeforeUnloadPrompt(GeckoSession session, BeforeUnloadPrompt prompt) {
            return null;
        }

        default GeckoResult<PromptResponse> onSharePrompt(GeckoSession session, SharePrompt prompt) {
            return null;
        }

        default GeckoResult<PromptResponse> onTextPrompt(GeckoSession session, TextPrompt prompt) {
            return null;
        }

        default GeckoResult<PromptResponse> onChoicePrompt(GeckoSession session, ChoicePrompt prompt) {
            return null;
        }

        default GeckoResult<PromptResponse> onColorPrompt(GeckoSession session, ColorPrompt prompt) {
            return null;
        }

        default GeckoResult<PromptResponse> onDateTimePrompt(GeckoSession session, DateTimePrompt prompt) {
            return null;
        }

        default GeckoResult<PromptResponse> onFilePrompt(GeckoSession session, FilePrompt prompt) {
            return null;
        }

        default GeckoResult<PromptResponse> onButtonPrompt(GeckoSession session, ButtonPrompt prompt) {
            return null;
        }

        default GeckoResult<PromptResponse> onRepostConfirmPrompt(GeckoSession session, RepostConfirmPrompt prompt) {
            return null;
        }

        default GeckoResult<PromptResponse> onAddressSelect(GeckoSession session, AutocompleteRequest request) {
            return null;
        }

        default GeckoResult<PromptResponse> onAddressSave(GeckoSession session, AutocompleteRequest request) {
            return null;
        }

        default GeckoResult<PromptResponse> onLoginSelect(GeckoSession session, AutocompleteRequest request) {
            return null;
        }

        default GeckoResult<PromptResponse> onLoginSave(GeckoSession session, AutocompleteRequest request) {
            return null;
        }

        default GeckoResult<PromptResponse> onCreditCardSelect(GeckoSession session, AutocompleteRequest request) {
            return null;
        }

        default GeckoResult<PromptResponse> onCreditCardSave(GeckoSession session, AutocompleteRequest request) {
            return null;
        }
    }
}
