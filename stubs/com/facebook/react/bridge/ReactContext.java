// Stand-in for React Native's runtime (com.facebook.react), which cannot run on the JVM: only
// the members this project calls, doing the plain work that React Native does for them.
package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Handler;
import android.os.Looper;

import com.facebook.react.uimanager.events.RCTEventEmitter;

import java.util.ArrayList;
import java.util.List;

public class ReactContext extends ContextWrapper {

    /**
     * One event sent to JS through RCTEventEmitter.
     */
    public static final class Event {
        public final int targetTag;
        public final String name;
        public final WritableMap map;

        Event(int targetTag, String name, WritableMap map) {
            this.targetTag = targetTag;
            this.name = name;
            this.map = map;
        }
    }

    private final List<Event> events;
    private Activity currentActivity;

    public ReactContext(Context base) {
        super(base);
        events = new ArrayList<>();
    }

    /**
     * A context over another base that sends its events, and finds its activity, through
     * reactContext.
     */
    protected ReactContext(Context base, ReactContext reactContext) {
        super(base);
        events = reactContext.events;
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    public void setCurrentActivity(Activity activity) {
        currentActivity = activity;
    }

    /**
     * The events JS has been sent, oldest first.
     */
    public List<Event> getEmittedEvents() {
        return events;
    }

    @SuppressWarnings("unchecked")
    public <T> T getJSModule(Class<T> jsInterface) {
        if (jsInterface != RCTEventEmitter.class) {
            throw new IllegalArgumentException("No JS module " + jsInterface.getName());
        }
        RCTEventEmitter emitter = (targetTag, eventName, event) ->
                events.add(new Event(targetTag, eventName, event));
        return (T) emitter;
    }

    public void runOnUiQueueThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
