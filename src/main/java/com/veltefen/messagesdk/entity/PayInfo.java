/*
 * Payment settings of a cloud game: the client type and the payment string.
 */
package com.veltefen.messagesdk.entity;

public class PayInfo {
    private final int clientType;
    private final String payStr;

    public PayInfo(int clientType, String payStr) {
        this.clientType = clientType;
        this.payStr = payStr;
    }

    public int getClientType() {
        return clientType;
    }

    public String getPayStr() {
        return payStr;
    }
}
