/*
 * Receives the reports of the probe tasks: the start of a host's probe, the name lookup of the TCP
 * and UDP probes, and each attempt's finish (success) or error (failure).
 */
package com.calvalio.networkprobe.listener;

import com.calvalio.networkprobe.request.ProbeRequest;
import com.calvalio.networkprobe.response.ProbeResponse;

import java.net.InetAddress;
import java.util.List;

public interface InternalProbeListener {
    void onProbeOneHostStart(ProbeRequest request);

    /**
     * addresses is null when the name could not be resolved; dnsCost is in milliseconds.
     */
    void onDnsForHost(String host, List<InetAddress> addresses, int dnsCost);

    void onProbeOneHostFinish(ProbeResponse response);

    void onProbeOneHostError(ProbeResponse response);
}
