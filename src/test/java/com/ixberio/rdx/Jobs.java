package com.ixberio.rdx;

import com.facebook.react.ReactApplication;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.Promise;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.function.Consumer;

/**
 * Starts the app as the start command does and hands the tests its modules, as JS would get them.
 */
final class Jobs {

    static ActivityController<MainActivity> start() {
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    static ReactInstanceManager manager() {
        return ((ReactApplication) RuntimeEnvironment.getApplication()).getReactNativeHost().getReactInstanceManager();
    }

    @SuppressWarnings("unchecked")
    static <T> T module(String name) {
        return (T) manager().getNativeModules().get(name);
    }

    /**
     * Calls a module method with a new promise, and returns it settled.
     */
    static Result call(Consumer<Result> method) {
        Result result = new Result();
        method.accept(result);
        return result;
    }

    /**
     * Keeps the first settlement, as React Native's promise does.
     */
    static final class Result implements Promise {
        Object value;
        Throwable error;
        private boolean settled;

        @Override
        public void resolve(Object value) {
            if (!settled) {
                settled = true;
                this.value = value;
            }
        }

        @Override
        public void reject(Throwable throwable) {
            if (!settled) {
                settled = true;
                error = throwable;
            }
        }
    }
}
