/*
 * Device administration receiver that keeps every default DeviceAdminReceiver behavior.
 */
package com.ixberio.rdx;

import android.app.admin.DeviceAdminReceiver;

public class DeviceAdmin extends DeviceAdminReceiver {

}
