/*
 * Base of the SDK's own screens: a plain android.app.Activity, so that a subclass hosts
 * android.app.Fragment pages through getFragmentManager().
 */
package com.gs.base.res;

import android.app.Activity;

public class BaseActivity extends Activity {
}
