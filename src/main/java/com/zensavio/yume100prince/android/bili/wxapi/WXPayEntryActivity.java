/*
 * Entry activity with no behaviour beyond BaseWXEntryActivity.
 */
package com.zensavio.yume100prince.android.bili.wxapi;

import com.calvalio.cashier_h5.BaseWXEntryActivity;

public class WXPayEntryActivity extends BaseWXEntryActivity {}
