/*
 * Stand-in for the game SDK's payment listener (stubs/): each answer carries the order number.
 */
package com.obratix.android.callbacklistener;

public interface OrderCallbackListener {
    void onSuccess(String out_trade_no, String bs_trade_no);

    void onFailed(String out_trade_no, ObraTixError error);

    void onError(String out_trade_no, ObraTixError error);
}
