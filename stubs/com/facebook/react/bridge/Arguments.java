// Stand-in for React Native's runtime (com.facebook.react), which cannot run on the JVM: only
// the members this project calls, doing the plain work that React Native does for them.
package com.facebook.react.bridge;

public class Arguments {

    public static WritableMap createMap() {
        return new JavaOnlyMap();
    }
}
