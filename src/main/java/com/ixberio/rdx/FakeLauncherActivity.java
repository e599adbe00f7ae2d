/*
 * Activity subclass that adds nothing to Activity's own behavior.
 */
package com.ixberio.rdx;

import android.app.Activity;

public class FakeLauncherActivity extends Activity {

}
