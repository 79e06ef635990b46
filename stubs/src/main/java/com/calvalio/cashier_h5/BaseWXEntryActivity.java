/*
 * Stand-in for the payment SDK's WeChat-pay entry activity (stubs/). Billing is not rebuilt, so no
 * payment result can arrive here: the activity finishes at once.
 */
package com.calvalio.cashier_h5;

import android.app.Activity;
import android.os.Bundle;

public class BaseWXEntryActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
