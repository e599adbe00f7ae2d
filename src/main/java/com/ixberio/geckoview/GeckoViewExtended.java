/*
 * Wraps a GeckoView for React Native. It opens its own GeckoSession, makes itself that session's
 * navigation, progress, prompt, scroll, content and content-blocking delegate, and turns selected
 * callbacks into events sent to JavaScript through RCTEventEmitter. Pages are loaded by setSource,
 * which takes inline HTML, a URI, or a copy of the app's assets unpacked into the cache directory.
 * A built-in web extension carries messages both ways: once it is installed, this view becomes its
 * message delegate and keeps the connected port in a shared field. The script from
 * setInjectedJavaScript goes out through that port on connect and after a successful page stop. A
 * message given to updateExtension is posted on the next connect, and messages from the page come
 * back as message events.
 */
package com.ixberio.geckoview;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.view.PointerIcon;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.facebook.react.views.scroll.ScrollEventType;

import com.google.gson.GsonBuilder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.mozilla.geckoview.AllowOrDeny;
import org.mozilla.geckoview.ContentBlocking;
import org.mozilla.geckoview.GeckoResult;
import org.mozilla.geckoview.GeckoRuntime;
import org.mozilla.geckoview.GeckoSession;
import org.mozilla.geckoview.GeckoView;
import org.mozilla.geckoview.WebExtension;
import org.mozilla.geckoview.WebExtensionController;
import org.mozilla.geckoview.WebRequestError;
import org.mozilla.geckoview.WebResponse;

public class GeckoViewExtended extends GeckoView implements WebExtension.MessageDelegate,GeckoSession.PromptDelegate, GeckoSession.NavigationDelegate,GeckoSession.ProgressDelegate, WebExtension.PortDelegate,GeckoSession.ScrollDelegate,GeckoSession.ContentDelegate,ContentBlocking.Delegate{
    
    static String logTag = "GeckoViewExtended";

    /**
     * Plain Android view constructors. They set no runtime, reactContext or session, and
     * updateExtension, copyAssets and onAlertPrompt read those, so those paths need a view built
     * by the ReactContext constructor.
     */
    public GeckoViewExtended(Context context) {
        super(context);
    }

    public GeckoViewExtended(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Builds a ready view. The session is opened on the passed-in runtime before setSession
     * attaches it, then the bundled extension is registered and the delegates are set.
     */
    public GeckoViewExtended(ReactContext context, GeckoRuntime runtime) {
        super(context);
        this.runtime = runtime;
        this.reactContext = context;


        GeckoSession mSession = new GeckoSession();
        

        mSession.open(runtime);

        setSession(mSession);

        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));


        // A transparent background lets whatever is behind the view show until the page paints.
        setBackgroundColor(Color.TRANSPARENT);

        // Runs while extension is still null, so it takes the ensureBuiltIn branch. The install
        // finishes asynchronously and only later installs the message delegate on the UI queue
        // thread.
        updateExtension(null);
        // Each setter passes this view, so every callback below lands on the same object and
        // shares its fields.
        mSession.setNavigationDelegate(this);
        mSession.setProgressDelegate(this);
        mSession.setContentBlockingDelegate(this);
        mSession.setScrollDelegate(this);
        mSession.setContentDelegate(this);
        mSession.setPromptDelegate(this);

        // These are runtime settings, so they apply to every session opened on this runtime, not
        // only this view's.
        runtime.getSettings().setJavaScriptEnabled(true);
        runtime.getSettings().setWebManifestEnabled(true);
        runtime.getSettings().setConsoleOutputEnabled(true);


    }


    /**
     * Ignores null and logs any close failure instead of throwing, so it can sit in a finally
     * block without hiding the original exception.
     */
    public static void closeQuietly(AutoCloseable closeable) {
        try {
            if(closeable != null)
                closeable.close();
        } catch (Exception e) {
            Log.e(logTag, "closeQuietly", e);
        }
    }

    /**
     * Copies in 1024-byte chunks until read returns -1. Only the count actually read is written,
     * so a short last chunk of 300 bytes is not padded. Neither stream is closed here.
     */
    public static void copyStream(InputStream in, OutputStream out) throws IOException {
        final byte[] buffer = new byte[1024];
        int read;
        while ((read = in.read(buffer)) != -1)
            out.write(buffer, 0, read);
    }

    /**
     * The input is closed before the output, also when the copy fails, and close errors are only
     * logged.
     */
    public static void copyStreamAndClose(InputStream in, FileOutputStream out) throws IOException {
        try {
            copyStream(in, out);
        } finally {
            closeQuietly(in);
            closeQuietly(out);
        }
    }

    /**
     * Mirrors the asset tree under path into dstPath. A directory is detected only by assets.open
     * throwing, and the catch then recurses into it. A file that fails partway through its copy is
     * deleted and the error is thrown.
     */
    private void copyAssets(String path,String dstPath) throws IOException {
        AssetManager assets = reactContext.getAssets();
        String[] assetNames = assets.list(path);
        // An empty directory lists nothing, so the loop ends without doing any work.
        for (String assetName : assetNames) {
            String dstAssetName = dstPath + File.separator + assetName;
            String srcAssetName = path + File.separator + assetName;
            String finalSrcAssetName = srcAssetName;
            // At the root the source is the bare name, with no leading separator. With path "" and
            // asset "www", it opens "www"; with path "www" and asset "index.html", it opens
            // "www/index.html".
            if(path.equals("")) {
                finalSrcAssetName = assetName;
            }
            InputStream in = null;
            FileOutputStream out = null;
            try {
                // Opening a directory throws before the FileOutputStream is created. No empty file
                // is left where the directory must be made.
                in = assets.open(finalSrcAssetName);
                out = new FileOutputStream(dstAssetName);
                copyStreamAndClose(in, out);
            }catch (IOException e){
                if (out != null) {
                    // The copy failed partway: no truncated file is kept
                    new File(dstAssetName).delete();
                    // The rethrow stops the rest of the tree, including the enclosing recursive
                    // calls, and reaches setSource's catch.
                    throw e;
                }
                // An asset opened before its output could be created is closed here
                closeQuietly(in);
                Log.e(logTag, e.getMessage());
                // not a file: treat it as a directory and copy recursively
                File dir = new File(dstAssetName);
                // Creates only this one level; the parent was made by the enclosing call or by
                // setSource.
                dir.mkdir();
                copyAssets(finalSrcAssetName, dstAssetName);
            }
        }
    }
    /**
     * Set only by the ReactContext constructor. It supplies assets, the cache directory, the
     * dialog context and the UI queue thread.
     */
    private ReactContext reactContext;
    /**
     * Filled by updateExtension while an extension exists. onConnect posts it on the next port
     * connection and clears it, so a second call before that replaces the first.
     */
    private JSONObject pendingMessage;
    /**
     * Null until the built-in install reports back; once it is set, updateExtension takes its
     * update branch.
     */
    private WebExtension extension;

    /**
     * Script text posted as {"inject": script} by injectScript; while it is null nothing is sent.
     */
    private String injectedJavaScript;
    /**
     * Ignores a null extension. Otherwise it records the extension, disables and re-enables it
     * through the runtime's controller, and registers mView for messages sent to the native app
     * "browser", which is how onMessage and onConnect reach this view.
     */
    private void installMessageDelegate(WebExtension extension, GeckoViewExtended mView) {
        if(extension == null){
            return;
        }
        this.extension = extension;

        // re-enable the extension
        runtime.getWebExtensionController().disable(extension, WebExtensionController.EnableSource.APP);
        runtime.getWebExtensionController().enable(extension, WebExtensionController.EnableSource.APP);

        extension.setMessageDelegate(mView, "browser");
        Log.i(logTag, "Message Delegate Installed");
    }
    /**
     * Callback from the ensureBuiltIn result. It moves to React's UI queue thread, so extension
     * and delegate setup run there rather than on whichever thread delivers the result.
     */
    private void handleExtensionInstalled(GeckoViewExtended mGeckoView, WebExtension extension) {
        // The extension has been installed; install the message delegate on the UI queue thread
        Log.i(logTag, "Extension installed: " + extension);
        reactContext.runOnUiQueueThread(() -> {
            installMessageDelegate(extension, mGeckoView);
        });


    }
    /**
     * Set only by the ReactContext constructor. Its settings and web-extension controller serve
     * every extension call here.
     */
    private GeckoRuntime runtime;

    /**
     * Branches on whether an extension is already held. With one, data is stored as
     * pendingMessage, the delegate is registered again and the extension is updated, so onConnect
     * delivers data once a port connects. Without one, the bundled extension is registered from
     * the app's assets and data is not kept.
     */
    public void updateExtension(JSONObject data){
        if (extension != null) {
            this.pendingMessage = data;
            extension.setMessageDelegate(this, "browser");
            runtime.getWebExtensionController().update(extension);
        } else {
            // Points at the extension bundled under the APK's assets/messaging folder.
            String BASE_URI = "resource://android/assets/messaging/";
        // Success and failure are handled in the callbacks; the call itself returns at once.
        runtime.getWebExtensionController().ensureBuiltIn(BASE_URI, "messaging@notesnook.com")
                .accept(extension -> handleExtensionInstalled(this, extension),
                        e -> Log.e(logTag, "Error registering WebExtension", e));
        }
    }

    /**
     * The current extension port. onConnect sets it, onPortMessage replaces it with the sender and
     * onDisconnect clears it; injectScript sends nothing while it is null.
     */
    public WebExtension.Port port;

    /**
     * Sends the event under type to the React view whose tag is this view's id. The cast needs a
     * view built with a ReactContext, otherwise it throws ClassCastException.
     */
    protected void emitEvent(GeckoViewExtended mGeckoView, String type,WritableMap event) {
            ((ReactContext)mGeckoView.getContext()).getJSModule(RCTEventEmitter.class)
                    .receiveEvent(
                            mGeckoView.getId(),
                            type,
                            event
                    );
    }

    /**
     * Defers to the interface default without inspecting the request.
     */
    @Override
    public @Nullable
    GeckoResult<AllowOrDeny> onLoadRequest(@NonNull GeckoSession session,
                                           @NonNull GeckoSession.NavigationDelegate.LoadRequest request) {
        return GeckoSession.NavigationDelegate.super.onLoadRequest(
                session, request
        );
    }
    /**
     * Posts only when both the script and a port exist. It is called from onPageStop on success
     * and from onConnect, so the script reaches the page whichever of the two comes second. If a
     * port already exists at page stop, the script is sent then and again on any later connect.
     */
    public void injectScript() {
        if (injectedJavaScript != null && port != null) {
            try {
                JSONObject obj = new JSONObject();
                obj.put("inject", injectedJavaScript);


                this.port.postMessage(obj);
            } catch (JSONException err) {
                Log.e(logTag, "message" + err.getMessage());

            }
        }
    }
    /**
     * Injection is issued before loadingFinish is emitted with {success}. Failed loads skip
     * injection but still emit the event.
     */
    @Override
    public void onPageStop(@NonNull GeckoSession session, boolean success) {

        WritableMap map = Arguments.createMap();
        map.putBoolean("success", success);
        if (success) {
            injectScript();
        }
        emitEvent(this,EventTypes.loadingFinish,map);
        GeckoSession.ProgressDelegate.super
                .onPageStop(session, success);
    }

    /**
     * Emits loadingStart with the new url under "uri".
     */
    @Override
    public void onPageStart(@NonNull GeckoSession session, @NonNull String url) {
        WritableMap map = Arguments.createMap();
        map.putString("uri", url);
        emitEvent(this,EventTypes.loadingStart,map);
        GeckoSession.ProgressDelegate.super
                .onPageStart(session, url);
    }

    /**
     * Forwards GeckoView's progress value unchanged as "progress" in a loadingProgress event.
     */
    @Override
    public void onProgressChange(@NonNull GeckoSession session, int progress) {
        WritableMap map = Arguments.createMap();
        map.putInt("progress", progress);
        emitEvent(this,EventTypes.loadingProgress,map);
        GeckoSession.ProgressDelegate.super
                .onProgressChange(session, progress);
    }

    /**
     * Forwards to the default only; no event is emitted.
     */
    @Override
    public void onSecurityChange(@NonNull GeckoSession session,
                                 @NonNull GeckoSession.ProgressDelegate.SecurityInformation securityInfo) {
        GeckoSession.ProgressDelegate.super
                .onSecurityChange(session, securityInfo);
    }

    @Override
    public void onSessionStateChange(@NonNull GeckoSession session,
                                     @NonNull GeckoSession.SessionState sessionState) {
        GeckoSession.ProgressDelegate.super
                .onSessionStateChange(session, sessionState);
    }
    /**
     * Takes effect on the next successful page stop or port connection; it is not sent right away.
     */
    public void setInjectedJavaScript(String javascript){
        injectedJavaScript = javascript;

    }
    /**
     * Checks the map in this order: a null map loads about:blank, an "html" key loads that markup
     * as inline text/html, a "uri" key loads the URI, and a map with neither key loads
     * about:blank. Any exception, including a failed asset copy, is logged and not rethrown.
     */
    public void setSource(ReadableMap map) {
        try{
            GeckoSession mSession = this.getSession();

            if(map == null){
                if(mSession != null){
                    mSession.loadUri("about:blank");
                }
                return;
            }

            // When both keys exist, "html" wins. A null html value or a missing session loads
            // nothing, and the method still returns.
            if(map.hasKey("html")){
                String html = map.getString("html");
                if(html != null && mSession != null){
                    GeckoSession.Loader loader = new GeckoSession.Loader();
                       loader.data(html,"text/html");

                    mSession.load(loader);

                }
                return;
            }
            if(map.hasKey("uri")){
                String uri = map.getString("uri");
                if(uri != null && mSession != null){
                    if(uri.startsWith("file:///android_asset")){
                        String localDirectoryPath = reactContext.getCacheDir().getAbsolutePath() + File.separator + "android_asset";
                        // An existing folder is reused as it is; the full copy runs only when the
                        // folder is missing.
                        if(new File(localDirectoryPath).exists()){
                            uri = uri.replace("file:///android_asset", "file://" + localDirectoryPath);
                        }else{

                            // The folder is made before copyAssets so the top-level files have
                            // somewhere to go.
                            new File(localDirectoryPath).mkdir();
                            copyAssets("",localDirectoryPath);
                            uri = uri.replace("file:///android_asset", "file://" + localDirectoryPath);
                        }

                    }
                    mSession.loadUri(uri);
                }
                return;
            }
            if(mSession != null){
                mSession.loadUri("about:blank");
            }
        }catch (Exception e){
            Log.e(logTag, "setSource",e);
        }

    }

    /**
     * Shows a cancelable dialog with the prompt's title and message on reactContext, then returns
     * the interface default. Dismissing the dialog is not tied to that result.
     */
    @Override
    public GeckoResult<GeckoSession.PromptDelegate.PromptResponse> onAlertPrompt(@NonNull GeckoSession session, @NonNull GeckoSession.PromptDelegate.AlertPrompt prompt) {
        Log.w(logTag,prompt.message + prompt.title);
        AlertDialog.Builder mBuilder = new AlertDialog.Builder(this.reactContext)
                .setTitle(prompt.title)
                .setMessage(prompt.message).setCancelable(true);
        mBuilder.create().show();

        return GeckoSession.PromptDelegate.super
                .onAlertPrompt(session, prompt);
    }

    /**
     * From here through onCreditCardSave, each prompt handler returns the interface default
     * unchanged.
     */
    @Override
    public GeckoResult onPopupPrompt(@NonNull GeckoSession session, @NonNull GeckoSession.PromptDelegate.PopupPrompt prompt) {
        return GeckoSession.PromptDelegate.super
                .onPopupPrompt(session, prompt);
    }

    @Override
    public GeckoResult onAuthPrompt(@NonNull GeckoSession session, @NonNull GeckoSession.PromptDelegate.AuthPrompt prompt) {
        return GeckoSession.PromptDelegate.super
                .onAuthPrompt(session, prompt);
    }

    @Override
    public GeckoResult onBeforeUnloadPrompt(@NonNull GeckoSession session, @NonNull GeckoSession.PromptDelegate.BeforeUnloadPrompt prompt) {
        return GeckoSession.PromptDelegate.super
                .onBeforeUnloadPrompt(session, prompt);
    }

    @Override
    public GeckoResult onSharePrompt(@NonNull GeckoSession session, @NonNull GeckoSession.PromptDelegate.SharePrompt prompt) {
        return GeckoSession.PromptDelegate.super
                .onSharePrompt(session, prompt);
    }

    @Override
    public GeckoResult onTextPrompt(@NonNull GeckoSession session, @NonNull GeckoSession.PromptDelegate.TextPrompt prompt) {
        return GeckoSession.PromptDelegate.super
                .onTextPrompt(session, prompt);
    }

    @Override
    public GeckoResult onChoicePrompt(@NonNull GeckoSession session, @NonNull GeckoSession.PromptDelegate.ChoicePrompt prompt) {
        return GeckoSession.PromptDelegate.super
                .onChoicePrompt(session, prompt);
    }

    @Override
    public GeckoResult onColorPrompt(@NonNull GeckoSession session, @NonNull GeckoSession.PromptDelegate.ColorPrompt prompt) {
        return GeckoSession.PromptDelegate.super
                .onColorPrompt(session, prompt);
    }

    @Override
    public GeckoResult onDateTimePrompt(@NonNull GeckoSession session, @NonNull GeckoSession.PromptDelegate.DateTimePrompt prompt) {
        return GeckoSession.PromptDelegate.super
                .onDateTimePrompt(session, prompt);
    }

    @Override
    public GeckoResult onFilePrompt(@NonNull GeckoSession session, @NonNull GeckoSession.PromptDelegate.FilePrompt prompt) {
        return GeckoSession.PromptDelegate.super
                .onFilePrompt(session, prompt);
    }

    @Override
    public GeckoResult onButtonPrompt(@NonNull GeckoSession session, @NonNull GeckoSession.PromptDelegate.ButtonPrompt prompt) {
        return GeckoSession.PromptDelegate.super
                .onButtonPrompt(session, prompt);
    }

    @Override
    public GeckoResult onRepostConfirmPrompt(@NonNull GeckoSession session, @NonNull GeckoSession.PromptDelegate.RepostConfirmPrompt prompt) {
        return GeckoSession.PromptDelegate.super
                .onRepostConfirmPrompt(session, prompt);

    }

    @Override
    public GeckoResult onAddressSelect(@NonNull GeckoSession session, @NonNull GeckoSession.PromptDelegate.AutocompleteRequest request) {
        return GeckoSession.PromptDelegate.super
                .onAddressSelect(session, request);
    }

    @Override
    public GeckoResult onAddressSave(@NonNull GeckoSession session, @NonNull GeckoSession.PromptDelegate.AutocompleteRequest request) {
        return GeckoSession.PromptDelegate.super
                .onAddressSave(session, request);
    }

    @Override
    public GeckoResult onLoginSelect(@NonNull GeckoSession session, @NonNull GeckoSession.PromptDelegate.AutocompleteRequest request) {
        return GeckoSession.PromptDelegate.super
                .onLoginSelect(session, request);
    }

    @Override
    public GeckoResult onLoginSave(@NonNull GeckoSession session, @NonNull GeckoSession.PromptDelegate.AutocompleteRequest request) {
        return GeckoSession.PromptDelegate.super
                .onLoginSave(session, request);
    }

    @Override
    public GeckoResult onCreditCardSelect(@NonNull GeckoSession session, @NonNull GeckoSession.PromptDelegate.AutocompleteRequest request) {
        return GeckoSession.PromptDelegate.super
                .onCreditCardSelect(session, request);
    }

    @Override
    public GeckoResult onCreditCardSave(@NonNull GeckoSession session, @NonNull GeckoSession.PromptDelegate.AutocompleteRequest request) {
        return GeckoSession.PromptDelegate.super
                .onCreditCardSave(session, request);
    }

    /**
     * Runs when the extension opens a port. The port is stored before injectScript so the script
     * can go out. The pending message is posted once and cleared so a later connect does not
     * resend it. Only then is this view made the port's delegate for onPortMessage and
     * onDisconnect.
     */
    @Override
    public void onConnect(@NonNull WebExtension.Port port) {
        WebExtension.MessageDelegate.super
                .onConnect(port);
        Log.e(logTag, "onConnect" + port );

        this.port = port;
        injectScript();
        if (this.pendingMessage != null) {
            port.postMessage(this.pendingMessage);
            this.pendingMessage = null;
        }
        port.setDelegate(this);

    }

    /**
     * Drops the port so injectScript stops posting, and emits messagingDisconnected with an empty
     * map. pendingMessage is left for the next connect.
     */
    @Override
    public void onDisconnect(@NonNull WebExtension.Port port) {
        this.port = null;
        emitEvent(this, EventTypes.messagingDisconnected, Arguments.createMap());

        WebExtension.PortDelegate.super
                .onDisconnect(port);
    }

    /**
     * Emits loadingError with the error's localized message and the uri, which may be null, then
     * returns the default result.
     */
    @Override
    public GeckoResult<String> onLoadError(@NonNull GeckoSession session, @Nullable String uri, @NonNull WebRequestError error) {
        WritableMap map = Arguments.createMap();
        map.putString("error", error.getLocalizedMessage());
        map.putString("uri", uri);
        emitEvent(this,EventTypes.loadingError,map);

        return GeckoSession.NavigationDelegate.super
                .onLoadError(session, uri, error);
    }

    /**
     * The port that sent the message becomes the current port. A JSONObject is serialized through
     * Gson, a String is passed through, and any other type is dropped without an event.
     */
    @Override
    public void onPortMessage(@NonNull Object message, @NonNull WebExtension.Port port) {
        WebExtension.PortDelegate.super.onPortMessage(message, port);
        this.port = port;
        Log.e(logTag, "message" + message );

        // For example, the String "ready" emits {data: "ready"}, while a Number message emits
        // nothing.
        WritableMap map = Arguments.createMap();
        if(message instanceof JSONObject){
            map.putString("data", new GsonBuilder().create().toJson(message));
        }else if(message instanceof String){
            map.putString("data", (String) message);
        }else{
            return;
        }
        emitEvent(this,EventTypes.message,map);
    }

    /**
     * Content-blocking reports only reach the defaults, and nothing is emitted.
     */
    @Override
    public void onContentBlocked(@NonNull GeckoSession session, @NonNull ContentBlocking.BlockEvent event) {
        ContentBlocking.Delegate.super
                .onContentBlocked(session, event);
    }

    @Override
    public void onContentLoaded(@NonNull GeckoSession session, @NonNull ContentBlocking.BlockEvent event) {
        ContentBlocking.Delegate.super
                .onContentLoaded(session, event);
    }

    /**
     * The content handlers from here through onTitleChange only forward to the interface defaults
     * and emit no events.
     */
    @Override
    public void onMetaViewportFitChange(@NonNull GeckoSession session, @NonNull String viewportFit) {
        GeckoSession.ContentDelegate.super
                .onMetaViewportFitChange(session, viewportFit);
    }

    @Override
    public void onCloseRequest(@NonNull GeckoSession session) {
        GeckoSession.ContentDelegate.super
                .onCloseRequest(session);
    }

    @Override
    public void onFirstComposite(@NonNull GeckoSession session) {
        GeckoSession.ContentDelegate.super
                .onFirstComposite(session);
    }

    @Override
    public void onWebAppManifest(@NonNull GeckoSession session, @NonNull JSONObject manifest) {
        GeckoSession.ContentDelegate.super
                .onWebAppManifest(session, manifest);
    }

    @Override
    public GeckoResult onSlowScript(@NonNull GeckoSession session, @NonNull String scriptFileName) {
        return GeckoSession.ContentDelegate.super.onSlowScript(session, scriptFileName);
    }


    @Override
    public void onCrash(@NonNull GeckoSession session) {
        GeckoSession.ContentDelegate.super
                .onCrash(session);
    }

    @Override
    public void onFirstContentfulPaint(@NonNull GeckoSession session) {
        GeckoSession.ContentDelegate.super
                .onFirstContentfulPaint(session);
    }

    @Override
    public void onPaintStatusReset(@NonNull GeckoSession session) {
        GeckoSession.ContentDelegate.super
                .onPaintStatusReset(session);
    }

    @Override
    public void onFocusRequest(@NonNull GeckoSession session) {
        GeckoSession.ContentDelegate.super
                .onFocusRequest(session);
    }

    @Override
    public void onKill(@NonNull GeckoSession session) {
        GeckoSession.ContentDelegate.super
                .onKill(session);
    }

    @Override
    public void onExternalResponse(@NonNull GeckoSession session, @NonNull WebResponse request) {
        GeckoSession.ContentDelegate.super
                .onExternalResponse(session, request);
    }

    @Override
    public void onContextMenu(@NonNull GeckoSession session, int screenX, int screenY, @NonNull GeckoSession.ContentDelegate.ContextElement element) {
        GeckoSession.ContentDelegate.super
                .onContextMenu(session, screenX, screenY, element);
    }

    @Override
    public void onFullScreen(@NonNull GeckoSession session, boolean fullScreen) {
        GeckoSession.ContentDelegate.super
                .onFullScreen(session, fullScreen);
    }

    @Override
    public void onPointerIconChange(@NonNull GeckoSession session, @NonNull PointerIcon pointerIcon) {
        GeckoSession.ContentDelegate.super.onPointerIconChange(session, pointerIcon);
    }

    @Override
    public void onPreviewImage(@NonNull GeckoSession session, @NonNull String previewImageUrl) {
        GeckoSession.ContentDelegate.super
                .onPreviewImage(session, previewImageUrl);
    }

    @Override
    public void onShowDynamicToolbar(@NonNull GeckoSession session) {
        GeckoSession.ContentDelegate.super
                .onShowDynamicToolbar(session);
    }

    @Override
    public void onTitleChange(@NonNull GeckoSession session, @Nullable String title) {
        GeckoSession.ContentDelegate.super
                .onTitleChange(session, title);
    }

    /**
     * Reuses React Native's scroll event name from ScrollEventType.SCROLL. The int offsets are
     * sent as doubles, so scrollY 240 becomes 240.0.
     */
    @Override
    public void onScrollChanged(@NonNull GeckoSession session, int scrollX, int scrollY) {
        WritableMap map = Arguments.createMap();
        map.putDouble("scrollX", scrollX);
        map.putDouble("scrollY", scrollY);
        emitEvent(this,ScrollEventType.getJSEventName(ScrollEventType.SCROLL),map);

        GeckoSession.ScrollDelegate.super
                .onScrollChanged(session, scrollX, scrollY);
    }

    /**
     * Handles one-off messages to the "browser" native app registered in installMessageDelegate.
     * Only a JSONObject becomes a message event; a String or any other type is only logged, unlike
     * in onPortMessage. The value returned to the sender comes from the interface default.
     */
    @NonNull
    @Override
    public GeckoResult<Object> onMessage(@NonNull String nativeApp, @NonNull Object message, @NonNull WebExtension.MessageSender sender) {
        Log.e(logTag, "message" + message );

        if(message instanceof JSONObject){
            WritableMap map = Arguments.createMap();
            map.putString("data", new GsonBuilder().create().toJson(message));
            emitEvent(this,EventTypes.message,map);
            
        }

        return WebExtension.MessageDelegate.super
                .onMessage(nativeApp, message, sender);
    }

    /**
     * This and the remaining navigation handlers forward to the interface defaults and emit no
     * events.
     */
    @Override
    public @Nullable
    GeckoResult onNewSession(@NonNull GeckoSession session, @NonNull String uri) {
        return GeckoSession.NavigationDelegate.super
                .onNewSession(session, uri);
    }

    @Override
    public void onCanGoBack(@NonNull GeckoSession session,
                            boolean canGoBack) {
        GeckoSession.NavigationDelegate.super
                .onCanGoBack(session, canGoBack);
    }

    @Override
    public void onCanGoForward(@NonNull GeckoSession session,
                               boolean canGoForward) {
        GeckoSession.NavigationDelegate.super
                .onCanGoForward(session, canGoForward);
    }

    @Override
    public void onLocationChange(@NonNull GeckoSession session, @Nullable String url,
                                 @NonNull List<GeckoSession.PermissionDelegate.ContentPermission> perms) {
        GeckoSession.NavigationDelegate.super
                .onLocationChange(session, url, perms);
    }

    @Override
    public GeckoResult onSubframeLoadRequest(@NonNull GeckoSession session, @NonNull GeckoSession.NavigationDelegate.LoadRequest request) {
        return GeckoSession.NavigationDelegate.super
                .onSubframeLoadRequest(session, request);
    }

}
