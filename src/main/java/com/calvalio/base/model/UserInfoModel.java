/*
 * A user record as SDK server answers carry it.
 */
package com.calvalio.base.model;

public class UserInfoModel {
    public String uid;
    public String username;
    public String nickname;

    @Override
    public String toString() {
        return "UserInfoModel{uid='" + uid + "', username='" + username + "', nickname='" + nickname + "'}";
    }
}
