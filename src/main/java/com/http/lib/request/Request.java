/*
 * Base class for an HTTP request that can fall back across a list of hosts and can check a
 * signature on responses. Subclasses supply the method, the body and the okhttp3 request. execute
 * builds a one-off client with the timeout, enqueues the call, and hands the outcome to
 * RequestCallback. Errors go through handleRequestError, which rotates mHosts, probes the new head
 * host with ProbeRequest2 and runs execute again until the switch budget is spent. One instance
 * carries currentTimes, canCallStart and mParams across its own retries, changing them in place.
 */
package com.http.lib.request;

import android.text.TextUtils;

import com.base.commonlib.buvid.DigestUtils;
import com.google.gson.Gson;
import com.http.lib.HttpClientUtils;
import com.http.lib.callback.Callback;
import com.http.lib.callback.StringCallback;
import com.http.lib.exception.HttpException;
import com.http.lib.model.HttpMethod;
import com.http.lib.model.SwitchState;

import gsc.SignPayload;
import gsc.HttpClientProvider;
import gsc.HeaderMap;
import gsc.ProbeRequest2;
import gsc.NetworkUtils;
import gsc.IoUtils;
import gsc.SignUtils;

import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

public abstract class Request implements Serializable {
    public static final long serialVersionUID = -7174118653689916252L;
    /**
     * Status code that buildHttpException treats as throttling; for it, a server message is read
     * from the response body.
     */
    public static final int HTTP_CODE_CONTROL_FLOW = 429;
    /**
     * Per-host multiplier used by setMaxSwitchTimes: an explicit budget is capped at the host
     * count times this, e.g. 3 hosts allow at most 9 switches.
     */
    public static final int MAX_SWITCH_TIMES = 3;
    /**
     * Source of the X-Nonce header value; checkCodeAndSign expects the same value back in the
     * signed payload's nonce.
     */
    private static final SecureRandom NONCE_RANDOM = new SecureRandom();
    /**
     * Host the next call goes to; constructors set it to the first host and rotateHost moves it to
     * the new head of mHosts.
     */
    public String mHost;
    public Map<String, Object> mParams = new HashMap<>();
    public Map<String, String> mHeaders = new HashMap<>();
    /**
     * The request's own mutable copy of the hosts; rotateHost reorders it, and switchLines
     * callbacks receive it in its rotated order.
     */
    public List<String> mHosts = new ArrayList<>();
    public transient Object mTag;
    /**
     * execute compares this path against the verify-sign path list to decide whether to add
     * X-Nonce.
     */
    public transient String mPath;
    /**
     * Path handed to ProbeRequest2 when a newly rotated host is checked before retrying.
     */
    public transient String mProbePath;
    //超过此次数，不再轮询换host
    public transient int maxSwitchTimes = 0;
    //当前已换过的host数量
    public transient int currentTimes = 0;
    public transient RequestBody requestBody;
    public transient boolean isMultipart = false;
    /**
     * Key used to pick the base OkHttpClient from HttpClientProvider.
     */
    public String clientTag;
    // 超时设置，单位为秒
    public transient long customTimeout;
    /**
     * Cleared on the first host switch, so retried executions do not fire onStart a second time.
     */
    public transient boolean canCallStart = true;
    public boolean needSign = true;    // 是否需要进行签名
    /**
     * Replaced as a whole by setUnSignParams; unlike the transient fields it survives
     * serialization.
     */
    public List<String> unSignParams = new ArrayList<>();
    public transient boolean alreadyEncoded = true;// 是否已进行urlencoded

    /**
     * Single-host request: maxSwitchTimes stays 0, so any error is reported at once without
     * rotation.
     */
    public Request(String host) {
        this.mHosts.add(host);
        this.mHost = host;
    }

    /**
     * 支持host轮训
     */
    public Request(List<String> hosts) {
        // Null or empty input leaves mHosts empty and mHost null. With -1 the switch budget
        // becomes one less than the host count, so each other host is tried once.
        if (hosts != null && !hosts.isEmpty()) {
            mHosts = copyHostList(hosts);
            this.mHost = mHosts.get(0);
            setMaxSwitchTimes(-1);
        }
    }

    /**
     * 支持host轮训
     */
    public Request(String... hosts) {
        // Same as the list constructor; hosts[0] is read from the array, which matches the head of
        // the copy.
        if (hosts != null && hosts.length >= 1) {
            mHosts = copyHostList(Arrays.asList(hosts));
            this.mHost = hosts[0];
            setMaxSwitchTimes(-1);
        }
    }

    /**
     * 支持host轮训
     */
    public Request(int maxSwitchTimes, String... hosts) {
        // An explicit budget is clamped by setMaxSwitchTimes; 0 leaves switching off.
        if (hosts != null && hosts.length >= 1) {
            mHosts = copyHostList(Arrays.asList(hosts));
            this.mHost = hosts[0];
            setMaxSwitchTimes(maxSwitchTimes);
        }
    }

    /**
     * 支持host轮训
     */
    public Request(int maxSwitchTimes, List<String> hosts) {
        if (hosts != null && !hosts.isEmpty()) {
            mHosts = copyHostList(hosts);
            this.mHost = mHosts.get(0);
            setMaxSwitchTimes(maxSwitchTimes);
        }
    }

    /**
     * The copy is also needed because Arrays.asList gives a fixed-size list, on which the add and
     * remove in rotateHost would throw.
     */
    public final List<String> copyHostList(List<String> source) {
        //新建一个hosts list，防止切换地址的操作影响到外部调用方
        return new ArrayList<>(source);
    }

    public Request isMultipart(boolean isMultipart) {
        this.isMultipart = isMultipart;
        return this;
    }

    /**
     * @param clientTag 不同的clientTag对应不同的 client 。
     */
    public Request setHttpClientTag(String clientTag) {
        this.clientTag = clientTag;
        return this;
    }

    public Request setTimeout(long timeout) {
        this.customTimeout = timeout;
        return this;
    }

    public Request setRequestBody(RequestBody body) {
        this.requestBody = body;
        return this;
    }

    public Request setRequestPath(String path) {
        this.mPath = path;
        return this;
    }

    public String getPath() {
        return TextUtils.isEmpty(mPath) ? "" : mPath;
    }

    public Request setProbePath(String path) {
        this.mProbePath = path;
        return this;
    }

    public void isNeedSign(boolean needSign) {
        this.needSign = needSign;
    }

    /**
     * 自定义不需要计算签名的字段
     */
    public void setUnSignParams(String... paramsKey) {
        if (paramsKey != null && paramsKey.length > 0) {
            // Arrays.asList wraps the given array as a fixed-size list; null or empty input keeps
            // the current list.
            this.unSignParams = Arrays.asList(paramsKey);
        }
    }

    public abstract HttpMethod getMethod();

    //请求开始
    public void execute(final Callback callback) {
        // When pingHost returns an error, no call is made: onStart is posted if still allowed, and
        // the error enters the normal retry path, which may switch hosts.
        Exception hostError = NetworkUtils.pingHost(mHost);
        if (hostError != null) {
            if (canCallStart) {
                NetworkUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onStart();
                    }
                });
            }
            handleRequestError(null, callback, new HttpException(hostError, "前方拥堵，请稍后重试"));
            return;
        }
        // Only string callbacks get original_domain and domain_switch_count added to mParams, and
        // this happens before generateRequestBody runs.
        if (callback instanceof StringCallback) {
            refreshParams();
        }
        // The nonce header must be set before generateRequest so that it is part of okRequest;
        // checkCodeAndSign later reads it back from the sent request.
        if (HttpClientUtils.getInstance().getNeedVerifySignPaths().contains(mPath)) {
            setHeaders("X-Nonce", String.valueOf(NONCE_RANDOM.nextInt()));
        }
        final okhttp3.Request okRequest = generateRequest(generateRequestBody());
        // Skipped on retries, since handleRequestError clears canCallStart.
        if (canCallStart)
            NetworkUtils.post(new Runnable() {
                @Override

                public void run() {
                    callback.onStart();
                }
            });
        // Derives a per-call client from the tagged base client. For example, customTimeout 0
        // gives 5 s for each timeout and 12 gives 12 s.
        OkHttpClient client = HttpClientProvider.getInstance().getClient(clientTag).newBuilder()
                .connectTimeout(customTimeout <= 0 ? 5 : customTimeout, TimeUnit.SECONDS)
                .readTimeout(customTimeout <= 0 ? 5 : customTimeout, TimeUnit.SECONDS)
                .writeTimeout(customTimeout <= 0 ? 5 : customTimeout, TimeUnit.SECONDS)
                .build();
        // RequestCallback keeps okRequest, so error and success reports refer to the exact request
        // that was sent.
        client.newCall(okRequest)
                .enqueue(new RequestCallback(this, callback, okRequest));
    }

    /**
     * 写入原始域名和已切换host次数
     */
    public final void putSwitchParams() {
        // original_domain is written only once, so after rotation it still names the host of the
        // first attempt, while domain_switch_count follows currentTimes.
        if (!mParams.containsKey("original_domain")) {
            mParams.put("original_domain", mHost);
        }
        mParams.put("domain_switch_count", currentTimes);
    }

    //每次调用发起网络请求前，刷新公共参数
    public final void refreshParams() {
        putSwitchParams();
    }

    public abstract okhttp3.Request generateRequest(RequestBody requestBody);

    public abstract RequestBody generateRequestBody();


    public final void handleRequestError(final okhttp3.Request request, final Callback callback, final HttpException exception) {
        // Retries while budget remains. Example with hosts [A,B,C] and budget 2: the first error
        // moves to B with currentTimes 1, a failed probe recurses to C with currentTimes 2, and a
        // further failure reports the error.
        if (maxSwitchTimes >= 1 && currentTimes < maxSwitchTimes) {
            currentTimes++;
            canCallStart = false;
            rotateHost();

            // Only a successful probe runs execute on the new host; a failed probe counts as
            // another error and spends the next switch.
            new ProbeRequest2(mHost, mProbePath).setCallback(new ProbeRequest2.ProbeCallback() {
                @Override
                public void onProbeResult(boolean isSuccess) {
                    if (isSuccess) {
                        execute(callback);
                    } else {
                        handleRequestError(request, callback, exception);
                    }
                }
            }).start();
            return;
        }
        // Once the budget is spent or switching is off, onError, switchLines with ALL_FAILED and
        // onFinish are posted together, in that order.
        NetworkUtils.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(request, exception);
                callback.switchLines(mHosts, getSwitchState(false));
                callback.onFinish();
            }
        });
    }

    /**
     * 设置最大重试的次数，如果设置不当，那么次数会发生变化
     * >= 1
     */
    public Request setMaxSwitchTimes(int times) {
        // A negative value means one switch per other host, e.g. 4 hosts give 3. A positive value
        // is capped, e.g. 10 with 3 hosts gives 9. Zero, or a single host, leaves maxSwitchTimes
        // unchanged.
        if (times < 0 && !mHost.isEmpty() && mHosts.size() > 1) {
            maxSwitchTimes = mHosts.size() - 1;
        } else if (times > 0 && !mHost.isEmpty() && mHosts.size() > 1) {
            maxSwitchTimes = Math.min(times, mHosts.size() * MAX_SWITCH_TIMES);
        }
        return this;
    }

    //轮询host，轮询方法是把当前的host添加到尾部，把头部移除
    public final void rotateHost() {
        // Example: [A,B,C] with mHost A becomes [B,C,A] with mHost B. The list keeps its size and
        // mHost ends up as its head.
        try {
            mHosts.add(mHost);
            mHosts.remove(0);
            mHost = mHosts.get(0);
        } catch (Exception ignore) {
            // cannot rotate
        }
    }

    public Request setHeaders(HeaderMap headers) {
        mHeaders.putAll(headers.toMap());
        return this;
    }

    public Request setHeaders(Map<String, String> headers) {
        mHeaders.putAll(headers);
        return this;
    }

    public Request setHeaders(String key, String value) {
        mHeaders.put(key, value);
        return this;
    }

    public Request removeHeader(String key) {
        mHeaders.remove(key);
        return this;
    }

    public Request removeAllHeaders() {
        mHeaders.clear();
        return this;
    }

    /**
     * Entries are merged: existing keys are overwritten and all other keys are kept.
     */
    public Request setParams(Map<String, Object> params) {
        mParams.putAll(params);
        return this;
    }

    public Request setParams(String key, String params) {
        mParams.put(key, params);
        return this;
    }

    public Request setParams(String key, Integer params) {
        mParams.put(key, params);
        return this;
    }

    public Request setParams(String key, Long params) {
        mParams.put(key, params);
        return this;
    }

    public Request setParams(String key, Float params) {
        mParams.put(key, params);
        return this;
    }

    public Request setParams(String key, Double params) {
        mParams.put(key, params);
        return this;
    }

    public Request setParams(String key, Boolean params) {
        mParams.put(key, params);
        return this;
    }

    public Request removeParams(String key) {
        mParams.remove(key);
        return this;
    }

    public Request removeAllParams() {
        mParams.clear();
        return this;
    }

    public Request tag(Object tag) {
        mTag = tag;
        return this;
    }

    /**
     * 是否已进行urlencoded
     */
    public Request setAlreadyEncoded(boolean is) {
        this.alreadyEncoded = is;
        return this;
    }

    public final SwitchState getSwitchState(boolean isSuccess) {
        // Success before any switch gives NO_SWITCH and success after one or more switches gives
        // SWITCHED; failure always gives ALL_FAILED, whatever currentTimes holds.
        if (isSuccess && currentTimes < 1) {
            return SwitchState.NO_SWITCH;
        }
        if (isSuccess) {
            return SwitchState.SWITCHED;
        }
        return SwitchState.ALL_FAILED;
    }

    public final HttpException buildHttpException(int code, String backJson) {
        // For 429, a non-empty message field in the JSON body becomes the error text. Unparsable
        // JSON or an empty message falls back to the default text, still with code 429. Other
        // codes go through handleException, and the status code is not passed on.
        if (HTTP_CODE_CONTROL_FLOW == code) {
            try {
                JSONObject data = new JSONObject(backJson);
                String msg = data.optString("message");
                if (!TextUtils.isEmpty(msg)) {
                    return new HttpException(new Exception(msg), msg, code);
                }
            } catch (Exception ignore) {
            }
            return new HttpException(new Exception("前方拥堵，请稍后重试"), "前方拥堵，请稍后重试", code);
        }
        return HttpException.handleException(new Exception("前方拥堵，请稍后重试"));
    }

    public boolean checkCodeAndSign(Response response, final Callback callback) {
        // Non-success statuses return true here and are left to the caller's conversion path. The
        // sign check runs only for success codes on paths in the verify list.
        if (NetworkUtils.isSuccessCode(response.code())) {
            // Uses the path of the URL actually requested, not mPath.
            String path = response.request().url().url().getPath();
            if (!HttpClientUtils.getInstance().getNeedVerifySignPaths().contains(path)) {
                // 不在验签列表中的
                return true;
            }
            Headers headers = response.headers();
            String sign = headers.get("X-Sign");
            // A missing sign, or the value -1, fails with code 7 and shows the server's
            // X-Sign-Error-Msg when present.
            if (TextUtils.isEmpty(sign) || sign.equals("-1")) {
                String errorMsg = headers.get("X-Sign-Error-Msg");
                if (TextUtils.isEmpty(errorMsg)) {
                    errorMsg = "请求失败，请检查网络后重试";
                }
                onCheckSignFail(callback, response.request(), new HttpException(null, errorMsg, 7));
                return false;
            }
            // Pulls the whole body into the source's buffer and reads a clone of it, so the response
            // body stays unconsumed for the later convertResponse.
            try {
                response.body().source().request(Long.MAX_VALUE);
            } catch (Exception ignore) {
                // a body cut short fails the nonce or sign check below
            }
            byte[] body_bytes = response.body().source().buffer().clone().readByteArray();
            if (body_bytes != null) {
                InputStreamReader isr = null;
                ByteArrayInputStream bis = null;
                SignPayload payload = null;
                try {
                    bis = new ByteArrayInputStream(body_bytes);
                    isr = new InputStreamReader(bis);
                    // A parse failure leaves payload null, which the nonce check below treats as a
                    // failure.
                    payload = new Gson().fromJson(isr, SignPayload.class);
                } catch (Exception ex) {
                } finally {
                    IoUtils.closeQuietly(isr);
                    IoUtils.closeQuietly(bis);
                }
                String request_nonce = response.request().header("X-Nonce");
                if (TextUtils.isEmpty(request_nonce) || payload == null || !request_nonce.equals(payload.nonce)) {
                    // 请求的X-Nonce为空或与payload里的nonce不相等
                    onCheckSignFail(callback, response.request(), new HttpException(null, "请求失败，请检查网络后重试", 7));
                    return false;
                }
                boolean rightSign = false;
                try {
                    // Expected sign: the hex MD5 of the raw body, reversed, then signed with the
                    // app key by SignUtils. The result must equal X-Sign exactly.
                    MessageDigest messageDigest = MessageDigest.getInstance("md5");
                    String bodyMd5 = DigestUtils.toHexString(messageDigest.digest(body_bytes));
                    bodyMd5 = new StringBuffer(bodyMd5).reverse().toString();
                    String localSign = SignUtils.forKey(HttpClientUtils.getInstance().getAppKey()).sign(bodyMd5);
                    rightSign = !TextUtils.isEmpty(sign) && sign.equals(localSign);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Reporting inside finally covers both a mismatch and an exception while
                    // digesting or signing, and each case is reported once.
                    if (!rightSign) {
                        onCheckSignFail(callback, response.request(), new HttpException(null, "请求失败，请检查网络后重试", 7));
                    }
                }
                if (!rightSign) {
                    return false;
                }
            } else {
                // body为空
                onCheckSignFail(callback, response.request(), new HttpException(null, "请求失败，请检查网络后重试", 7));
                return false;
            }
        }
        return true;
    }

    /**
     * Posts onError and then onFinish, without switchLines and without trying other hosts.
     */
    public void onCheckSignFail(final Callback callback, final okhttp3.Request request, final HttpException exception) {
        NetworkUtils.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(request, exception);
                callback.onFinish();
            }
        });
    }
}
