/*
 * Probes an HTTP URL with one GET through the action's OkHttpClient; a 2xx answer is success.
 * As the WebSocket probe, it has no separate lookup step and makes one attempt per call:
 * execute() reports the start, then a finish, or a ping followed by an error. connectCost runs
 * until the answer's headers arrived, totalCost until the answer was closed.
 */
package com.calvalio.networkprobe.task;

import com.calvalio.networkprobe.action.RealAction;
import com.calvalio.networkprobe.listener.InternalProbeListener;
import com.calvalio.networkprobe.request.ProbeRequest;
import com.calvalio.networkprobe.response.ProbeResponse;
import com.calvalio.networkprobe.utils.CloseableUtil;
import com.calvalio.networkprobe.utils.LogUtil;
import com.calvalio.networkprobe.utils.NetworkUtil;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class ProbeHttpTask implements ITask {
    public final ProbeRequest probeRequest;
    public final InternalProbeListener mListener;
    public OkHttpClient okHttpClient;

    public ProbeHttpTask(ProbeRequest probeRequest, InternalProbeListener listener) {
        this.probeRequest = probeRequest;
        this.mListener = listener;
    }

    public static ProbeHttpTask newTask(ProbeRequest request, RealAction action) {
        ProbeHttpTask task = new ProbeHttpTask(request, action.getInternalProbeListener());
        task.okHttpClient = action.getOkHttpClient();
        return task;
    }

    @Override
    public void execute() {
        ProbeResponse response = new ProbeResponse(probeRequest);
        mListener.onProbeOneHostStart(probeRequest);
        response.start = System.currentTimeMillis();
        Response httpResponse = null;
        try {
            Request request = new Request.Builder().url(probeRequest.getPath()).build();
            httpResponse = okHttpClient.newCall(request).execute();
            response.connectCost = (int) (System.currentTimeMillis() - response.start);
            readBody(httpResponse, response);
            response.result = httpResponse.isSuccessful();
            if (!response.result) {
                response.msg = "http code " + httpResponse.code();
            }
        } catch (Exception e) {
            response.result = false;
            response.msg = e.getMessage();
            if (LogUtil.isDebuggable) {
                e.printStackTrace();
            }
        } finally {
            CloseableUtil.close(httpResponse);
        }
        response.totalCost = (int) (System.currentTimeMillis() - response.start);
        if (response.result) {
            mListener.onProbeOneHostFinish(response);
        } else {
            NetworkUtil.ping(probeRequest, response);
            mListener.onProbeOneHostError(response);
        }
    }

    /** Reads what the probe needs of the answer's body; the HTTP probe needs none of it. */
    protected void readBody(Response httpResponse, ProbeResponse response) throws IOException {
    }
}
