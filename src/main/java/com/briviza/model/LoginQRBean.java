/*
 * Plain data holder for a QR login payload: the ticket, a redirect URL and a game base id, with
 * accessors and a toString that prints all three unless the patch proxy supplies the text.
 */
package com.briviza.model;

import com.base.autopathbase.ChangeQuickRedirect;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;

public class LoginQRBean {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String ticket;//扫码二维码的数据标识
    public String redirect_url;//回调地址
    public String game_base_id;//游戏ID

    public String getTicket() {
        return ticket;
    }

    public void setTicket(String ticket) {
        this.ticket = ticket;
    }

    public String getRedirect_url() {
        return redirect_url;
    }

    public void setRedirect_url(String redirect_url) {
        this.redirect_url = redirect_url;
    }

    public String getGame_base_id() {
        return game_base_id;
    }

    public void setGame_base_id(String game_base_id) {
        this.game_base_id = game_base_id;
    }

    @Override
    public String toString() {
        // When the proxy reports support its result is returned unchanged; otherwise null fields
        // print as null inside the quotes.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15933, new Class[0], String.class);
        return proxy.isSupported ? (String) proxy.result : "LoginQRBean{" +
                "ticket='" + ticket + '\'' +
                ", redirect_url='" + redirect_url + '\'' +
                ", game_base_id='" + game_base_id + '\'' +
                '}';
    }
}
