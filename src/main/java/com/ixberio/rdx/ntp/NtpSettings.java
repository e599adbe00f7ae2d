package com.ixberio.rdx.ntp;

import android.content.Context;

import com.facebook.react.bridge.Promise;

/**
 * NTP server settings, passed to and from JS as a JSON string {"server": …, "timeout": …}.
 */
public interface NtpSettings {

    void isPermissionGranted(Promise promise, Context context);

    void getDefaultSettings(Promise promise, Context context);

    void setSettings(String config, Promise promise, Context context);

    void getSettings(Promise promise, Context context);

    void resetSettings(Promise promise, Context context);
}
