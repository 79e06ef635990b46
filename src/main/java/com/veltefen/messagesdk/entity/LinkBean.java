/*
 * The message socket's address, with the bid and sign that go with it.
 */
package com.veltefen.messagesdk.entity;

public class LinkBean {
    private String socketUrl;
    private String bId;
    private String sign;

    public String getSocketUrl() {
        return socketUrl;
    }

    public void setSocketUrl(String socketUrl) {
        this.socketUrl = socketUrl;
    }

    public String getbId() {
        return bId;
    }

    public void setbId(String bId) {
        this.bId = bId;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
