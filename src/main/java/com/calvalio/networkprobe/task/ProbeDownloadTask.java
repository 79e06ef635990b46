/*
 * Probes a download URL: one GET through the action's OkHttpClient, reading the whole body and
 * recording its length in downloadBytes. Success needs a 2xx answer whose body was read to its
 * end. Reports as the HTTP probe: the start, then a finish, or a ping followed by an error.
 * connectCost runs until the answer's headers arrived, totalCost until the body was read.
 */
package com.calvalio.networkprobe.task;

import com.calvalio.networkprobe.action.RealAction;
import com.calvalio.networkprobe.listener.InternalProbeListener;
import com.calvalio.networkprobe.request.ProbeRequest;
import com.calvalio.networkprobe.response.ProbeResponse;

import java.io.IOException;
import java.io.InputStream;

import okhttp3.Response;

public class ProbeDownloadTask extends ProbeHttpTask {

    public ProbeDownloadTask(ProbeRequest probeRequest, InternalProbeListener listener) {
        super(probeRequest, listener);
    }

    public static ProbeDownloadTask newTask(ProbeRequest request, RealAction action) {
        ProbeDownloadTask task = new ProbeDownloadTask(request, action.getInternalProbeListener());
        task.okHttpClient = action.getOkHttpClient();
        return task;
    }

    @Override
    protected void readBody(Response httpResponse, ProbeResponse response) throws IOException {
        InputStream inputStream = httpResponse.body().byteStream();
        byte[] buffer = new byte[8192];
        int read;
        while ((read = inputStream.read(buffer)) != -1) {
            response.downloadBytes += read;
        }
    }
}
