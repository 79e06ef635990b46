/*
 * The outcome of one probe attempt. Times are in milliseconds: start is the wall-clock start,
 * the costs are durations. On failure NetworkUtil.ping records whether the address answered at all.
 */
package com.calvalio.networkprobe.response;

import com.calvalio.networkprobe.request.ProbeRequest;

import java.net.InetAddress;
import java.util.List;

public class ProbeResponse {
    public final ProbeRequest request;
    public long start;
    public int dnsCost;
    public int connectCost;
    public int totalCost;
    public List<InetAddress> inetAddressList;
    public InetAddress inetAddress;
    public boolean result;
    public String msg;
    /**
     * Body bytes read by the download probe.
     */
    public long downloadBytes;
    /**
     * Set by NetworkUtil.ping: whether the address answered, and how long the check took.
     */
    public boolean pingReachable;
    public int pingCost;

    public ProbeResponse(ProbeRequest request) {
        this.request = request;
    }
}
