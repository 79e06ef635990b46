/*
 * A POST Request: the body is requestBody when one is set, else a form of mParams, sent to
 * mHost + getPath() with mHeaders and mTag.
 */
package com.http.lib.request;

import com.http.lib.model.HttpMethod;

import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.RequestBody;

/**
 * Only the method, the URL and the body are decided here; hosts and switching stay with Request.
 */
public class PostRequest extends Request {

    public PostRequest(String host) {
        super(host);
    }

    public PostRequest(List<String> hosts) {
        super(hosts);
    }

    public PostRequest(String... hosts) {
        super(hosts);
    }

    /**
     * These overloads pass a switch limit on to Request, while the others pass only the hosts.
     */
    public PostRequest(int maxSwitchTimes, List<String> hosts) {
        super(maxSwitchTimes, hosts);
    }

    public PostRequest(int maxSwitchTimes, String... hosts) {
        super(maxSwitchTimes, hosts);
    }

    @Override
    public HttpMethod getMethod() {
        return HttpMethod.POST;
    }

    @Override
    public okhttp3.Request generateRequest(RequestBody requestBody) {
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder()
                .url(mHost + getPath())
                .post(requestBody)
                .tag(mTag);
        // header() replaces any earlier value of the same name, so each mHeaders key yields
        // exactly one header.
        for (Map.Entry<String, String> header : mHeaders.entrySet()) {
            builder.header(header.getKey(), header.getValue());
        }
        return builder.build();
    }

    @Override
    public RequestBody generateRequestBody() {
        // A preset body wins outright, and mParams are then not sent at all.
        if (requestBody != null) {
            return requestBody;
        }
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, Object> param : mParams.entrySet()) {
            // String.valueOf turns each value into text, so a null value is sent as the text
            // "null". An empty mParams gives an empty form.
            form.add(param.getKey(), String.valueOf(param.getValue()));
        }
        return form.build();
    }
}
