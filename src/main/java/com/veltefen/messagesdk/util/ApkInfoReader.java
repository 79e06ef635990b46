/*
 * Reads app and device settings from text files on external storage and under /system. readFile
 * returns a file's lines joined without line breaks, or null when the file is absent.
 * getExternalDir supplies the storage root, or null when storage is not mounted, in which case
 * every built path starts with the text null. isReportMsg, getLinkBean and getPayInfo each
 * Base64-decode the same per-app AuthInfo file and read JSON fields from it. getPayInfo also
 * overwrites the shared AuthUrl.url.
 */
package com.veltefen.messagesdk.util;

import android.os.Environment;
import android.text.TextUtils;
import android.util.Base64;

import com.veltefen.messagesdk.entity.CidInfo;
import com.veltefen.messagesdk.entity.LinkBean;
import com.veltefen.messagesdk.entity.PayInfo;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

import org.json.JSONObject;

public class ApkInfoReader {


    /**
     * 获取cid信息
     *
     * @param appid appid
     */
    public static CidInfo getCidInfo(String appid) {
        String CHI_FILE = getExternalDir() + String
                .format("/hmcp-apkinfos/%s-cid", appid);
        String Cid_info;
        CidInfo cidInfo = null;
        // A missing or empty file leaves cidInfo null.
        if ((Cid_info = readFile(CHI_FILE)) != null && !Cid_info.equals("")) {
            try {
                // The first comma ends the first field and the last comma starts the third field.
                // So a,b,c,d gives a, then b,c, then d. With a single comma, as in a,b, the middle
                // substring runs backwards and throws. With no comma, the first substring throws.
                // In both cases the exception is caught and null is returned.
                String cid = Cid_info
                        .substring(0, Cid_info.indexOf(","));
                String resolution = Cid_info
                        .substring(
                                Cid_info.indexOf(",") + 1,
                                Cid_info.lastIndexOf(","));
                String filesystem = Cid_info
                        .substring(Cid_info.lastIndexOf(",") + 1);
                cidInfo = new CidInfo(cid, resolution, filesystem);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            LogUtils.debug("cidInfo:" + Cid_info);
        }
        return cidInfo;

    }

    /**
     * 读取系统信息
     *
     * @return 系统信息
     */
    public static String readSystemInfo() {
        String CHI_FILE = "/system/hmcp-info";
        return readFile(CHI_FILE);
    }


    /**
     * 是否上报消息
     *
     * @param appId app id
     * @return 是否上报消息
     */
    public static boolean isReportMsg(String appId) {
        String AuthJson_PATH = getExternalDir() + String
                .format("/hmcp-apkinfos/AuthInfo/%s-AuthInfo.info", appId);
        String dataEnc;
        // A missing file, an empty file, or a decode or parse failure all fall through to return
        // true, as does a missing isReportMsg key.
        if (!TextUtils.isEmpty(dataEnc = readFile(AuthJson_PATH))) {
            try {
                // getBytes and new String use the platform default charset.
                byte[] dataRes = Base64.decode(dataEnc.getBytes(), Base64.DEFAULT);
                String authinfo = new String(dataRes);
                boolean isReportTM = new JSONObject(authinfo).optBoolean("isReportMsg", true);
                LogUtils.info("isReportMSG" + isReportTM);
                return isReportTM;
            } catch (Exception e) {
                LogUtils.error(e);
            }
        }

        return true;
    }


    /**
     * 获取连接信息
     *
     * @param appId appId
     * @return 连接信息实体
     */
    public static LinkBean getLinkBean(String appId) {
        // The bean is returned even when reading fails, with its fields left unset. optString
        // yields an empty string for a missing key.
        LinkBean linkBean = new LinkBean();
        String AuthJson_PATH = getExternalDir() + String
                .format("/hmcp-apkinfos/AuthInfo/%s-AuthInfo.info", appId);
        String dataEnc;
        if (!TextUtils.isEmpty(dataEnc = readFile(AuthJson_PATH))) {
            try {
                byte[] dataRes = Base64.decode(dataEnc.getBytes(), Base64.DEFAULT);
                String authinfo = new String(dataRes);
                JSONObject jsonObjectAuth = new JSONObject(authinfo);
                String socketUrl = jsonObjectAuth.optString("socketUrl");
                String bId = jsonObjectAuth.optString("bid");
                String sign = jsonObjectAuth.optString("sign");
                LogUtils.info("socketUrl" + socketUrl);
                linkBean.setSocketUrl(socketUrl);
                linkBean.setbId(bId);
                linkBean.setSign(sign);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return linkBean;
    }


    /**
     * 获取支付信息
     *
     * @param appId appId
     * @return 支付实体
     */
    public static PayInfo getPayInfo(String appId) {
        // Stays null when the file is missing or decoding or parsing throws.
        PayInfo payInfo = null;
        String AuthJson_PATH = getExternalDir() + String
                .format("/hmcp-apkinfos/AuthInfo/%s-AuthInfo.info", appId);
        String dataEnc;
        if (!TextUtils.isEmpty(dataEnc = readFile(AuthJson_PATH))) {
            try {
                byte[] dataRes = Base64.decode(dataEnc.getBytes(), Base64.DEFAULT);
                String authinfo = new String(dataRes);
                JSONObject jsonObjectAuth = new JSONObject(authinfo);
                String payUrl = jsonObjectAuth.optString("authUrl");
                int payClientType = jsonObjectAuth.optInt("clientType", 0);
                String payStr = jsonObjectAuth.optString("payStr");
                LogUtils.info("payInfo:" + payStr);
                payInfo = new PayInfo(payClientType, payStr);
                // Only a non-empty authUrl replaces the static AuthUrl.url, which every later
                // reader of that field then sees.
                if (!TextUtils.isEmpty(payUrl)) {
                    AuthUrl.url = payUrl;
                }
                LogUtils.info(authinfo + ":" + AuthUrl.url);
            } catch (Exception e) {
                LogUtils.info(e.getMessage());
            }
        }
        return payInfo;
    }


    /**
     * 读取文件信息
     *
     * @param filePath 文件路径
     * @return 文件内容
     */
    public static String readFile(String filePath) {
        File file = new File(filePath);
        if (!file.exists()) {
            LogUtils.debug(filePath + " no exists");
            return null;
        }
        // readLine drops line terminators, so multi-line content is joined without separators.
        StringBuffer sb = new StringBuffer();
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(file));
            String tempString;
            while ((tempString = reader.readLine()) != null) {
                sb.append(tempString);
            }
            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException ignored) {
                }
            }
        }
        return sb.toString();
    }

    /**
     * 读取指定的apk信息
     *
     * @param appId appId
     * @return 指定的apk信息
     */
    public static String readApkInfo(String appId) {
        String path = getExternalDir() + String.format("/hmcp-apkinfos/%s.info", appId);
        return readFile(path);
    }


    public static String getExternalDir() {
        String dirPath = null;
        // When storage is not mounted, null is returned, and callers concatenate it into a path
        // beginning with null.
        if (Environment.getExternalStorageState()
                .equals(Environment.MEDIA_MOUNTED)) {
            dirPath = Environment.getExternalStorageDirectory().getAbsolutePath();
        }
        return dirPath;
    }
}
