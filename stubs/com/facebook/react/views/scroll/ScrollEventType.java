// Stand-in for React Native's runtime (com.facebook.react), which cannot run on the JVM: only
// the members this project calls, doing the plain work that React Native does for them.
package com.facebook.react.views.scroll;

public enum ScrollEventType {
    SCROLL;

    public static String getJSEventName(ScrollEventType type) {
        if (type == SCROLL) {
            return "topScroll";
        }
        throw new IllegalArgumentException("Unsupported ScrollEventType: " + type);
    }
}
