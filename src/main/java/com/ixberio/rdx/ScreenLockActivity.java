/*
 * Base React activity that, on creation, opens the private "RdxPref" preferences, keeps an editor
 * for subclasses, and reads screen_is_locked, which is false when the key is absent.
 */
package com.ixberio.rdx;

import android.content.SharedPreferences;
import android.os.Bundle;

import com.facebook.react.ReactActivity;

public class ScreenLockActivity extends ReactActivity {
    protected SharedPreferences prefs;
    protected SharedPreferences.Editor editor;
    protected boolean screenLocked;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.prefs = getApplicationContext().getSharedPreferences("RdxPref", MODE_PRIVATE);
        this.editor = prefs.edit();
        screenLocked = prefs.getBoolean("screen_is_locked", false);
    }

}
