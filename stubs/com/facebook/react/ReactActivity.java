// Stand-in for React Native's runtime (com.facebook.react), which cannot run on the JVM: only
// the members this project calls, doing the plain work that React Native does for them.
package com.facebook.react;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public abstract class ReactActivity extends AppCompatActivity {

    private ReactInstanceManager reactInstanceManager;

    protected String getMainComponentName() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        reactInstanceManager = ((ReactApplication) getApplication()).getReactNativeHost().getReactInstanceManager();
        reactInstanceManager.startReactApplication(this, getMainComponentName());
    }

    @Override
    protected void onResume() {
        super.onResume();
        reactInstanceManager.getCurrentReactContext().setCurrentActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        reactInstanceManager.getCurrentReactContext().setCurrentActivity(null);
    }
}
