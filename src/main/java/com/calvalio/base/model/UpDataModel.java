/*
 * Values the SDK keeps for the signed-in session: the access key and the ad info (a JSON object,
 * "{}" until set).
 */
package com.calvalio.base.model;

public class UpDataModel {
    private static String access_key;
    private static String ad_info = "{}";

    public static String getAccess_key() {
        return access_key;
    }

    public static void setAccess_key(String access_key) {
        UpDataModel.access_key = access_key;
    }

    public static String getAd_info() {
        return ad_info;
    }

    public static void setAd_info(String ad_info) {
        UpDataModel.ad_info = ad_info;
    }
}
