/*
 * Returns a new GlobalNtpSettings on every call, whatever context is passed.
 */
package com.ixberio.rdx.ntp;

import android.content.Context;

public class NtpSettingsFactory {

    public static NtpSettings create(Context context) {
        return new GlobalNtpSettings();
    }
}
