/*
 * Base of the SDK's models: execute posts params to a path on the model's hosts (getUrls),
 * rotating hosts on failure, and reports to the given StringCallback.
 */
package com.calvalio.base.mvp;

import com.http.lib.callback.StringCallback;
import com.http.lib.request.PostRequest;

import java.util.List;
import java.util.Map;

public abstract class Base2Model {

    public abstract List<String> getUrls();

    public void execute(Map<String, Object> params, String path, StringCallback callback) {
        PostRequest request = new PostRequest(getUrls());
        request.setRequestPath(path);
        request.setParams(params);
        request.execute(callback);
    }
}
