/*
 * Common base for the archive requests. Its constructors only forward URLs, URL lists or a request
 * type to PostRequest. It adds the language code that each form sends as lang.
 */
package com.gs.cloudstorage.model.request;

import android.os.Build;

import com.http.lib.HttpClientUtils;
import com.http.lib.request.PostRequest;

import java.util.List;

public class BaseArchivePostRequest extends PostRequest {


    public BaseArchivePostRequest(List<String> urlList) {
        super(urlList);
    }

    public BaseArchivePostRequest(String url) {
        super(url);
    }

    public BaseArchivePostRequest(String... urls) {
        super(urls);
    }

    public BaseArchivePostRequest(int requestType, List<String> urlList) {
        super(requestType, urlList);
    }

    public BaseArchivePostRequest(int requestType, String... urls) {
        super(requestType, urls);
    }

    /**
     * 返回当前语言文化代码
     */
    public String getLanguageCode() {
        String languageCode;
        String countryCode;

        // From API 24 the first entry of the locale list is used; older versions read the single
        // configuration locale.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            languageCode = HttpClientUtils.getContext().getResources().getConfiguration().getLocales().get(0).getLanguage();
            countryCode = HttpClientUtils.getContext().getResources().getConfiguration().getLocales().get(0).getCountry();
        } else {
            languageCode = HttpClientUtils.getContext().getResources().getConfiguration().locale.getLanguage();
            countryCode = HttpClientUtils.getContext().getResources().getConfiguration().locale.getCountry();
        }

        // Chinese is split by region: zh-TW, zh-HK and zh-MO stay "zh", and any other zh, such as
        // zh-CN or zh with no country, becomes "cn". Other languages pass through unchanged, e.g.
        // "ja".
        if ("zh".equals(languageCode)) {
            if ("TW".equals(countryCode) || "HK".equals(countryCode) || "MO".equals(countryCode)) {
                languageCode = "zh";
            } else {
                languageCode = "cn";
            }
        }

        return languageCode;
    }
}
