/*
 * What the probe tasks share for one run: the listener they report to and the OkHttpClient that
 * the HTTP, download and WebSocket probes send through.
 */
package com.calvalio.networkprobe.action;

import com.calvalio.networkprobe.listener.InternalProbeListener;

import okhttp3.OkHttpClient;

public class RealAction {
    private final InternalProbeListener internalProbeListener;
    private final OkHttpClient okHttpClient;

    public RealAction(InternalProbeListener internalProbeListener, OkHttpClient okHttpClient) {
        this.internalProbeListener = internalProbeListener;
        this.okHttpClient = okHttpClient;
    }

    public InternalProbeListener getInternalProbeListener() {
        return internalProbeListener;
    }

    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }
}
