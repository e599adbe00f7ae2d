package com.ixberio.geckoview;

import android.util.Log;

import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.facebook.react.views.scroll.ScrollEventType;

import org.json.JSONException;
import org.json.JSONObject;
import org.mozilla.geckoview.GeckoRuntime;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Makes GeckoViewExtended views for JS. All views share one GeckoRuntime, as GeckoView allows
 * only one per process.
 */
public class GeckoViewManager extends SimpleViewManager<GeckoViewExtended> {

    private static GeckoRuntime runtime;

    @Override
    public String getName() {
        return "GeckoView";
    }

    @Override
    protected GeckoViewExtended createViewInstance(ThemedReactContext themedContext) {
        if (runtime == null) {
            runtime = GeckoRuntime.create(themedContext);
        }
        return new GeckoViewExtended(themedContext, runtime);
    }

    @ReactProp(name = "source")
    public void setSource(GeckoViewExtended view, ReadableMap source) {
        view.setSource(source);
    }

    @ReactProp(name = "injectedJavaScript")
    public void setInjectedJavaScript(GeckoViewExtended view, String javascript) {
        view.setInjectedJavaScript(javascript);
    }

    /**
     * The message is a JSON object, handed to the page through the messaging extension.
     */
    @ReactProp(name = "message")
    public void setMessage(GeckoViewExtended view, String message) {
        try {
            view.updateExtension(new JSONObject(message));
        } catch (JSONException e) {
            Log.e(GeckoViewExtended.logTag, "message", e);
        }
    }

    /**
     * Each event is exported under its name with "top" replaced by "on", e.g. topMessage as
     * onMessage.
     */
    @Override
    public Map<String, Object> getExportedCustomDirectEventTypeConstants() {
        Map<String, Object> events = new HashMap<>();
        for (String name : new String[]{EventTypes.loadingStart, EventTypes.loadingFinish, EventTypes.loadingError,
                EventTypes.message, EventTypes.loadingProgress, EventTypes.messagingDisconnected,
                ScrollEventType.getJSEventName(ScrollEventType.SCROLL)}) {
            events.put(name, Collections.singletonMap("registrationName", "on" + name.substring(3)));
        }
        return events;
    }
}
